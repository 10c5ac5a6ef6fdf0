/*
 * Connects a VoiceCenterActivity to two views. bind finds each required view by its numeric id in
 * the source through the finder, casts it to the field's type and stores it, and unbind sets the
 * same two fields back to null.
 */
package com.soldador.teacherapp.voice;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public class VoiceCenterActivity$$ViewBinder<T extends VoiceCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.clErrorUi = (ConstraintLayout) finder.castView(
            (View) finder.findRequiredView(source, 2131296567, "field 'clErrorUi'"), 2131296567,
                    "field 'clErrorUi'"
        );
        target.ivShowAll = (ImageView) finder.castView(
            (View) finder.findRequiredView(source, 2131296877, "field 'ivShowAll'"), 2131296877,
                    "field 'ivShowAll'"
        );
    }

    @Override
    public void unbind(T target) {
        target.clErrorUi = null;
        target.ivShowAll = null;
    }
}
