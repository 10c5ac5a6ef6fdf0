/*
 * Binds the seven annotated view fields of TraineeFragment to views found in a source, and clears
 * them again. Each field is looked up with findRequiredView, which fails with the given field
 * description when the view is absent, and is then cast to its declared type with castView. unbind
 * nulls every field, so the fragment holds no references to a layout that has been torn down.
 */
package com.soldador.teacherapp.doubleteacher.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

public class TraineeFragment$$ViewBinder<T extends TraineeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, and the same id goes to both the lookup and the cast,
    // so an error names a single id.
    View view;
    view = finder.findRequiredView(source, 2131296573, "field 'classicsheader'");
    target.classicsheader = finder.castView(view, 2131296573, "field 'classicsheader'");
    view = finder.findRequiredView(source, 2131297041, "field 'listview'");
    target.listview = finder.castView(view, 2131297041, "field 'listview'");
    view = finder.findRequiredView(source, 2131297430, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, 2131297430, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, 2131297180, "field 'llnodata'");
    target.llnodata = finder.castView(view, 2131297180, "field 'llnodata'");
    view = finder.findRequiredView(source, 2131298121, "field 'tvNodataText'");
    target.tvNodataText = finder.castView(view, 2131298121, "field 'tvNodataText'");
    view = finder.findRequiredView(source, R.id.tv_nodata_subtitle, "field 'tvNodataSubtitle'");
    target.tvNodataSubtitle = finder.castView(view, R.id.tv_nodata_subtitle, "field 'tvNodataSubtitle'");
  }

  @Override
  public void unbind(final T target) {
    // After unbind, any access to these fields sees null; the fragment's request callbacks check
    // refreshLayout for null before calling finishRefresh.
    target.classicsheader = null;
    target.listview = null;
    target.refreshLayout = null;
    target.llTitle = null;
    target.llnodata = null;
    target.tvNodataText = null;
    target.tvNodataSubtitle = null;
  }
}
