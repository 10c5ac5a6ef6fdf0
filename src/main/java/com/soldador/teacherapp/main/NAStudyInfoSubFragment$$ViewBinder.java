/*
 * Connects the sub-fragment's list, swipe-refresh container and error view to views by id. bind
 * requires each view and casts it to its field's type, and unbind clears all three fields.
 */
package com.soldador.teacherapp.main;

import android.view.View;

import butterknife.ButterKnife;

public class NAStudyInfoSubFragment$$ViewBinder<T extends NAStudyInfoSubFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297577, "field 'rv_study_info'");
    target.rv_study_info = finder.castView(view, 2131297577, "field 'rv_study_info'");
    view = finder.findRequiredView(source, 2131297675, "field 'srlayout'");
    target.srlayout = finder.castView(view, 2131297675, "field 'srlayout'");
    view = finder.findRequiredView(source, 2131296708, "field 'evError'");
    target.evError = finder.castView(view, 2131296708, "field 'evError'");
  }

  @Override public void unbind(T target) {
    target.rv_study_info = null;
    target.srlayout = null;
    target.evError = null;
  }
}
