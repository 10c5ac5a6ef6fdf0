/*
 * Fills MessageActivity's five bound view fields from the inflated layout through ButterKnife's
 * finder and clears them again on unbind.
 */
package com.soldador.teacherapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is a required one, so a view missing from the layout fails binding; the
    // description string names the field in that error.
    view = finder.findRequiredView(source, 2131297041, "field 'listview'");
    target.listview = finder.castView(view, 2131297041, "field 'listview'");
    view = finder.findRequiredView(source, 2131297430, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, 2131297430, "field 'refreshLayout'");
    view = finder.findRequiredView(source, 2131297180, "field 'llnodata'");
    target.llnodata = finder.castView(view, 2131297180, "field 'llnodata'");
    view = finder.findRequiredView(source, 2131298121, "field 'tvNodataText'");
    target.tvNodataText = finder.castView(view, 2131298121, "field 'tvNodataText'");
    view = finder.findRequiredView(source, R.id.tv_nodata_subtitle, "field 'tvNodataSubtitle'");
    target.tvNodataSubtitle = finder.castView(view, R.id.tv_nodata_subtitle, "field 'tvNodataSubtitle'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields is what MessageActivity's null checks rely on when a network callback
    // arrives after onDestroy.
    target.listview = null;
    target.refreshLayout = null;
    target.llnodata = null;
    target.tvNodataText = null;
    target.tvNodataSubtitle = null;
  }
}
