/*
 * ButterKnife binder that finds the four required views of an STControllerActivity layout by id
 * and stores them in its fields, casting all but vController. It wires btnSave to onClickEvent,
 * and unbind sets the same four fields back to null.
 */
package com.soldador.teacherapp.beikefunction;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldador.teacherapp.R;

public class STControllerActivity$$ViewBinder<T extends STControllerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edtPort, "field 'edtPort'");
        target.edtPort = finder.castView(view, R.id.edtPort, "field 'edtPort'");
        view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClickEvent'");
        target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
        // A debouncing listener ignores rapid repeat clicks before calling onClickEvent.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEvent(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tvPage, "field 'tvPage'");
        target.tvPage = finder.castView(view, R.id.tvPage, "field 'tvPage'");
        view = finder.findRequiredView(source, R.id.vcvControl, "field 'vController'");
        // vController is stored as a plain View, so no castView check is done for it.
        target.vController = (android.view.View) view;
    }

    @Override
    public void unbind(T target) {
        target.edtPort = null;
        target.btnSave = null;
        target.tvPage = null;
        target.vController = null;
    }
}
