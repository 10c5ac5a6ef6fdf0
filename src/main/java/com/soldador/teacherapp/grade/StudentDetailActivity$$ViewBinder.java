/*
 * Binds and clears the title TextView of StudentDetailActivity: bind finds the required view by
 * its resource id in the given source and stores it in the target's tvTitleText field, and unbind
 * sets that field back to null.
 */
package com.soldador.teacherapp.grade;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class StudentDetailActivity$$ViewBinder<T extends StudentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298230, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, 2131298230, "field 'tvTitleText'");
  }

  @Override public void unbind(T target) {
    target.tvTitleText = null;
  }
}
