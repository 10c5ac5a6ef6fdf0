/*
 * Connects the views of an inflated NAHomeFragment layout to the fragment's fields, and later
 * clears them. bind looks up each of sixteen view ids in source through the finder and stores the
 * cast view on target. unbind sets the same sixteen fields back to null. A field added to the
 * fragment needs both a lookup here in bind and a reset in unbind.
 */
package com.soldador.teacherapp.main;

import android.view.View;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

public class NAHomeFragment$$ViewBinder<T extends NAHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // view is reused for every lookup, and each find is followed at once by the cast into its
    // field, so each find and cast must stay together as a pair.
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in the message. Binding therefore fails at once on a layout that lacks any of
    // these ids.
    view = finder.findRequiredView(source, R.id.tv_prepare_lesson_last_read, "field 'tv_prepare_lesson_last_read'");
    // castView converts the found View to the field's declared type and fails if the layout
    // element has another type, for example if this id were not a TextView.
    target.tv_prepare_lesson_last_read = finder.castView(view, R.id.tv_prepare_lesson_last_read, "field 'tv_prepare_lesson_last_read'");
    view = finder.findRequiredView(source, R.id.tv_prepare_lesson_last_read_num, "field 'tv_prepare_lesson_last_read_num'");
    target.tv_prepare_lesson_last_read_num = finder.castView(view, R.id.tv_prepare_lesson_last_read_num, "field 'tv_prepare_lesson_last_read_num'");
    view = finder.findRequiredView(source, R.id.tv_prepare_lesson_info, "field 'tv_prepare_lesson_info'");
    target.tv_prepare_lesson_info = finder.castView(view, R.id.tv_prepare_lesson_info, "field 'tv_prepare_lesson_info'");
    view = finder.findRequiredView(source, R.id.tv_prepare_lesson_status, "field 'tv_prepare_lesson_status'");
    target.tv_prepare_lesson_status = finder.castView(view, R.id.tv_prepare_lesson_status, "field 'tv_prepare_lesson_status'");
    view = finder.findRequiredView(source, R.id.tv_double_teacher_class_count, "field 'tv_double_teacher_class_count'");
    target.tv_double_teacher_class_count = finder.castView(view, R.id.tv_double_teacher_class_count, "field 'tv_double_teacher_class_count'");
    view = finder.findRequiredView(source, R.id.tv_home_studyinfo, "field 'tv_home_studyinfo'");
    target.tv_home_studyinfo = finder.castView(view, R.id.tv_home_studyinfo, "field 'tv_home_studyinfo'");
    // The fragment gives this RecyclerView its grid layout and spacing in initView, so it has to
    // be bound before initView runs.
    view = finder.findRequiredView(source, R.id.rv_home_function, "field 'rv_home_function'");
    target.rv_home_function = finder.castView(view, R.id.rv_home_function, "field 'rv_home_function'");
    view = finder.findRequiredView(source, R.id.ll_study_task, "field 'll_study_task'");
    target.ll_study_task = finder.castView(view, R.id.ll_study_task, "field 'll_study_task'");
    view = finder.findRequiredView(source, R.id.ll_study_task_content, "field 'll_study_task_content'");
    target.ll_study_task_content = finder.castView(view, R.id.ll_study_task_content, "field 'll_study_task_content'");
    view = finder.findRequiredView(source, R.id.ll_dots_planner_head, "field 'll_dots_planner_head'");
    target.ll_dots_planner_head = finder.castView(view, R.id.ll_dots_planner_head, "field 'll_dots_planner_head'");
    view = finder.findRequiredView(source, R.id.tv_last_time_label, "field 'tv_last_time_label'");
    target.tv_last_time_label = finder.castView(view, R.id.tv_last_time_label, "field 'tv_last_time_label'");
    view = finder.findRequiredView(source, R.id.tv_double_teacher_info, "field 'tv_double_teacher_info'");
    target.tv_double_teacher_info = finder.castView(view, R.id.tv_double_teacher_info, "field 'tv_double_teacher_info'");
    view = finder.findRequiredView(source, R.id.iv_double_teacher_push, "field 'iv_double_teacher_push'");
    target.iv_double_teacher_push = finder.castView(view, R.id.iv_double_teacher_push, "field 'iv_double_teacher_push'");
    view = finder.findRequiredView(source, R.id.viewPager_planner, "field 'viewPager_planner'");
    target.viewPager_planner = finder.castView(view, R.id.viewPager_planner, "field 'viewPager_planner'");
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'iv_banner'");
    target.iv_banner = finder.castView(view, R.id.iv_banner, "field 'iv_banner'");
    view = finder.findRequiredView(source, R.id.srlayout, "field 'srlayout'");
    target.srlayout = finder.castView(view, R.id.srlayout, "field 'srlayout'");
  }

  @Override
  public void unbind(T target) {
    // Once these fields are null, later code that touches them sees null; the fragment's banner
    // error callback checks iv_banner for null for this reason.
    target.tv_prepare_lesson_last_read = null;
    target.tv_prepare_lesson_last_read_num = null;
    target.tv_prepare_lesson_info = null;
    target.tv_prepare_lesson_status = null;
    target.tv_double_teacher_class_count = null;
    target.tv_home_studyinfo = null;
    target.rv_home_function = null;
    target.ll_study_task = null;
    target.ll_study_task_content = null;
    target.ll_dots_planner_head = null;
    target.tv_last_time_label = null;
    target.tv_double_teacher_info = null;
    target.iv_double_teacher_push = null;
    target.viewPager_planner = null;
    target.iv_banner = null;
    target.srlayout = null;
  }
}
