/*
 * Binds the settings screen's version text view: bind looks up the required view in the source,
 * casts it and stores it in the target's field, and unbind clears that field so the target no
 * longer holds the view.
 */
package com.soldador.schoolmaster.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

public class SSettingActivity$$ViewBinder<T extends SSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTv_version'");
    target.mTv_version = finder.castView(view, R.id.tv_version, "field 'mTv_version'");
  }

  @Override public void unbind(T target) {
    target.mTv_version = null;
  }
}
