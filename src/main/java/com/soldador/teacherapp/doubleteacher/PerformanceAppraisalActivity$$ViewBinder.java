/*
 * Connects the assessment activity's fourteen view fields to views in its inflated layout, and
 * releases them again. bind takes each layout id, looks the view up in the source through the
 * finder, casts it to the field's declared type and stores it on the target. unbind nulls the same
 * fields. The activity's call to ButterKnife.bind in onCreate is what runs bind.
 */
package com.soldador.teacherapp.doubleteacher;

import android.view.View;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

public class PerformanceAppraisalActivity$$ViewBinder<T extends com.soldador.teacherapp.doubleteacher.PerformanceAppraisalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines fails if a view is missing or has the wrong type. The quoted text names the
   * field in that error, so a broken layout id reports which field could not be filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup, and each lookup overwrites it before its cast.
    View view;
    view = finder.findRequiredView(source, R.id.tv_classNums, "field 'tv_classNums'");
    target.tv_classNums = finder.castView(view, R.id.tv_classNums, "field 'tv_classNums'");
    view = finder.findRequiredView(source, R.id.tv_studentNums, "field 'tv_studentNums'");
    target.tv_studentNums = finder.castView(view, R.id.tv_studentNums, "field 'tv_studentNums'");
    view = finder.findRequiredView(source, R.id.tv_workHours, "field 'tv_workHours'");
    target.tv_workHours = finder.castView(view, R.id.tv_workHours, "field 'tv_workHours'");
    view = finder.findRequiredView(source, R.id.tv_submitRate, "field 'tv_submitRate'");
    target.tv_submitRate = finder.castView(view, R.id.tv_submitRate, "field 'tv_submitRate'");
    view = finder.findRequiredView(source, R.id.tv_correctToRightRate, "field 'tv_correctToRightRate'");
    target.tv_correctToRightRate = finder.castView(view, R.id.tv_correctToRightRate, "field 'tv_correctToRightRate'");
    view = finder.findRequiredView(source, R.id.tv_serviceScore, "field 'tv_serviceScore'");
    target.tv_serviceScore = finder.castView(view, R.id.tv_serviceScore, "field 'tv_serviceScore'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tv_teacher_name'");
    target.tv_teacher_name = finder.castView(view, R.id.tv_teacher_name, "field 'tv_teacher_name'");
    view = finder.findRequiredView(source, R.id.tv_year_month, "field 'tv_year_month'");
    target.tv_year_month = finder.castView(view, R.id.tv_year_month, "field 'tv_year_month'");
    view = finder.findRequiredView(source, R.id.tv_current_month_performance_appraisal, "field 'tv_current_month_performance_appraisal'");
    target.tv_current_month_performance_appraisal = finder.castView(view, R.id.tv_current_month_performance_appraisal, "field 'tv_current_month_performance_appraisal'");
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
    target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
    view = finder.findRequiredView(source, R.id.rl_submitRate, "field 'rl_submitRate'");
    target.rl_submitRate = finder.castView(view, R.id.rl_submitRate, "field 'rl_submitRate'");
    view = finder.findRequiredView(source, R.id.rl_serviceScore, "field 'rl_serviceScore'");
    target.rl_serviceScore = finder.castView(view, R.id.rl_serviceScore, "field 'rl_serviceScore'");
    view = finder.findRequiredView(source, R.id.rl_correctToRightRate, "field 'rl_correctToRightRate'");
    target.rl_correctToRightRate = finder.castView(view, R.id.rl_correctToRightRate, "field 'rl_correctToRightRate'");
    // This field's name is not the same as its layout id, so the error text quotes the field name
    // rather than the id.
    view = finder.findRequiredView(source, R.id.tv_statistic_regulation, "field 'tvStatisticRegulation'");
    target.tvStatisticRegulation = finder.castView(view, R.id.tv_statistic_regulation, "field 'tvStatisticRegulation'");
  }

  /**
   * Every field that bind assigns is cleared here, so the target no longer holds those views. A
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tv_classNums = null;
    target.tv_studentNums = null;
    target.tv_workHours = null;
    target.tv_submitRate = null;
    target.tv_correctToRightRate = null;
    target.tv_serviceScore = null;
    target.tv_teacher_name = null;
    target.tv_year_month = null;
    target.tv_current_month_performance_appraisal = null;
    target.iv_head_icon = null;
    target.rl_submitRate = null;
    target.rl_serviceScore = null;
    target.rl_correctToRightRate = null;
    target.tvStatisticRegulation = null;
  }
}
