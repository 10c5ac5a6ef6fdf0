/*
 * Binds the nine views of a ShareHomeworkActivity: each is looked up by resource id in the source,
 * cast to its field's type where needed, and stored straight into the target's field. unbind
 * clears the same nine fields.
 */
package com.soldador.teacherapp.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

public class ShareHomeworkActivity$$ViewBinder<T extends ShareHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the source, so bind only works after a layout
   * holding all nine ids is set; each description string names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297151, "field 'll_share_container'");
    target.ll_share_container = (LinearLayout) finder.castView(view, 2131297151, "field 'll_share_container'");
    view = finder.findRequiredView(source, 2131298291, "field 'v_share_former_bg'");
    target.v_share_former_bg = (ImageView) finder.castView(view, 2131298291, "field 'v_share_former_bg'");
    view = finder.findRequiredView(source, R.id.iv_share_excellent_icon, "field 'iv_share_excellent_icon'");
    target.iv_share_excellent_icon = (ImageView) finder.castView(view, R.id.iv_share_excellent_icon, "field 'iv_share_excellent_icon'");
    view = finder.findRequiredView(source, 2131298292, "field 'v_share_hinder_bg'");
    // The field is a plain View, so the found view is stored without a cast; the same holds for
    // v_place_holder.
    target.v_share_hinder_bg = view;
    view = finder.findRequiredView(source, 2131296741, "field 'fl_share_view'");
    target.fl_share_view = (RelativeLayout) finder.castView(view, 2131296741, "field 'fl_share_view'");
    view = finder.findRequiredView(source, 2131298168, "field 'tv_share_class_name'");
    target.tv_share_class_name = (TextView) finder.castView(view, 2131298168, "field 'tv_share_class_name'");
    view = finder.findRequiredView(source, 2131298169, "field 'tv_share_lesson_name'");
    target.tv_share_lesson_name = (TextView) finder.castView(view, 2131298169, "field 'tv_share_lesson_name'");
    view = finder.findRequiredView(source, R.id.tv_share_nobody, "field 'tv_share_nobody'");
    target.tv_share_nobody = (TextView) finder.castView(view, R.id.tv_share_nobody, "field 'tv_share_nobody'");
    view = finder.findRequiredView(source, 2131298287, "field 'v_place_holder'");
    target.v_place_holder = view;
  }

  /**
   * Nulls every field bind set, so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.ll_share_container = null;
    target.v_share_former_bg = null;
    target.iv_share_excellent_icon = null;
    target.v_share_hinder_bg = null;
    target.fl_share_view = null;
    target.tv_share_class_name = null;
    target.tv_share_lesson_name = null;
    target.tv_share_nobody = null;
    target.v_place_holder = null;
  }
}
