/*
 * Generated Butter Knife binder that fills CorrectFactorInfoActivity's contentView and emptyLayout
 * fields from their resource ids. bind throws if either view is missing from the layout, and
 * unbind sets both fields back to null.
 */
package com.soldador.teacherapp.correcthomework;

import android.view.View;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

// Generated code from Butter Knife. Do not modify!
public class CorrectFactorInfoActivity$$ViewBinder<T extends CorrectFactorInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the quoted field text in its error when the id is absent, and castView
    // then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content_view, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
  }

  @Override public void unbind(T target) {
    target.contentView = null;
    target.emptyLayout = null;
  }
}
