/*
 * Wires CensusActivity's title and subtitle TextView fields to views found in the source during
 * bind, and sets both fields back to null in unbind.
 */
package com.soldador.teacherapp.doubleteacher;

import android.view.View;

import com.soldador.teacherapp.R;

public class CensusActivity$$ViewBinder<T extends com.soldador.teacherapp.doubleteacher.CensusActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: if no view carries the id, the bind fails and the quoted field name appears
    // in the error.
    view = finder.findRequiredView(source, 2131298230, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, 2131298230, "field 'tvTitleText'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = finder.castView(view, R.id.tv_subtitle, "field 'tvSubtitle'");
  }

  @Override public void unbind(T target) {
    target.tvTitleText = null;
    target.tvSubtitle = null;
  }
}
