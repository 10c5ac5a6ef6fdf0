/*
 * Wires LessonActivity's title, list, empty-state layout and its two empty-state texts to views
 * found in the source, casting each view to its field's type. unbind sets the same five fields
 * back to null.
 */
package com.soldador.teacherapp.doubleteacher;

import android.view.View;

import com.soldador.teacherapp.R;

public class LessonActivity$$ViewBinder<T extends com.soldador.teacherapp.doubleteacher.LessonActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every field is a required lookup, so a layout missing any of these ids fails the whole bind
    // with the quoted field name in the error.
    view = finder.findRequiredView(source, 2131298230, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, 2131298230, "field 'tvTitleText'");
    view = finder.findRequiredView(source, 2131297041, "field 'listview'");
    target.listview = finder.castView(view, 2131297041, "field 'listview'");
    view = finder.findRequiredView(source, 2131297180, "field 'llnodata'");
    target.llnodata = finder.castView(view, 2131297180, "field 'llnodata'");
    view = finder.findRequiredView(source, 2131298121, "field 'tvNodataText'");
    target.tvNodataText = finder.castView(view, 2131298121, "field 'tvNodataText'");
    view = finder.findRequiredView(source, R.id.tv_nodata_subtitle, "field 'tvNodataSubtitle'");
    target.tvNodataSubtitle = finder.castView(view, R.id.tv_nodata_subtitle, "field 'tvNodataSubtitle'");
  }

  /**
   * ButterKnife.unbind in LessonActivity.onDestroy triggers this. After it runs, the fields are
   * null and must not be used.
   */
  @Override public void unbind(T target) {
    target.tvTitleText = null;
    target.listview = null;
    target.llnodata = null;
    target.tvNodataText = null;
    target.tvNodataSubtitle = null;
  }
}
