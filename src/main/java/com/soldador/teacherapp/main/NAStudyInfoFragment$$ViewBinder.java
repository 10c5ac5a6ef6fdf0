/*
 * Connects the study report fragment's five view fields to views in its inflated layout, and
 * releases them again. bind looks up each view by id as required, casts the typed fields and
 * assigns the plain View fields directly; unbind sets the same five fields back to null.
 */
package com.soldador.teacherapp.main;

import android.view.View;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

public class NAStudyInfoFragment$$ViewBinder<T extends NAStudyInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so the layout must contain all five ids before the fragment can be
   * bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296567, "field 'clErrorUi'");
    target.clErrorUi = finder.castView(view, 2131296567, "field 'clErrorUi'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = view;
    view = finder.findRequiredView(source, R.id.vp_class_statistic, "field 'vpClassStatistic'");
    target.vpClassStatistic = finder.castView(view, R.id.vp_class_statistic, "field 'vpClassStatistic'");
    view = finder.findRequiredView(source, 2131297715, "field 'tabLayoutClassStatistic'");
    target.tabLayoutClassStatistic = finder.castView(view, 2131297715, "field 'tabLayoutClassStatistic'");
    view = finder.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.vLine = view;
  }

  /**
   * Clears exactly the fields bind set, so the fragment keeps no references to a destroyed view
   * tree.
   */
  @Override public void unbind(T target) {
    target.clErrorUi = null;
    target.llContent = null;
    target.vpClassStatistic = null;
    target.tabLayoutClassStatistic = null;
    target.vLine = null;
  }
}
