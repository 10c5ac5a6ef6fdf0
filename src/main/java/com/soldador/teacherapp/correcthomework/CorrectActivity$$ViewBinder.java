/*
 * Looks up each view of CorrectActivity's layout by resource id, casts it to the type of the
 * matching activity field and stores it there; unbind clears the same thirteen fields. Every
 * lookup is required, so bind has to run after the activity has set its content view. A missing id
 * stops binding with an error that quotes the field description passed alongside it.
 * CorrectActivity calls ButterKnife.bind in onCreate straight after setContentView, and that call
 * is what reaches this binder.
 */
package com.soldador.teacherapp.correcthomework;

import android.view.View;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

public class CorrectActivity$$ViewBinder<T extends CorrectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_editor_fragment, "field 'vpEditorFragment'");
    target.vpEditorFragment = finder.castView(view, R.id.vp_editor_fragment, "field 'vpEditorFragment'");
    view = finder.findRequiredView(source, R.id.tv_correct_result, "field 'tvCorrectResult'");
    target.tvCorrectResult = finder.castView(view, R.id.tv_correct_result, "field 'tvCorrectResult'");
    view = finder.findRequiredView(source, R.id.tv_correct_student_count, "field 'tvCorrectStudentCount'");
    target.tvCorrectStudentCount = finder.castView(view, R.id.tv_correct_student_count, "field 'tvCorrectStudentCount'");
    view = finder.findRequiredView(source, R.id.tv_all_student, "field 'tvAllStudent'");
    target.tvAllStudent = finder.castView(view, R.id.tv_all_student, "field 'tvAllStudent'");
    view = finder.findRequiredView(source, R.id.tv_correct_student_name, "field 'tvCorrectStudentName'");
    target.tvCorrectStudentName = finder.castView(view, R.id.tv_correct_student_name, "field 'tvCorrectStudentName'");
    view = finder.findRequiredView(source, R.id.rl_result_correctness, "field 'rlResultCorrectness'");
    target.rlResultCorrectness = finder.castView(view, R.id.rl_result_correctness, "field 'rlResultCorrectness'");
    view = finder.findRequiredView(source, R.id.ll_factor_area_1, "field 'llFactorArea1'");
    target.llFactorArea1 = finder.castView(view, R.id.ll_factor_area_1, "field 'llFactorArea1'");
    view = finder.findRequiredView(source, R.id.ll_factor_area_2, "field 'llFactorArea2'");
    target.llFactorArea2 = finder.castView(view, R.id.ll_factor_area_2, "field 'llFactorArea2'");
    view = finder.findRequiredView(source, R.id.tv_correct_factor_info, "field 'tvCorrectFactorInfo'");
    target.tvCorrectFactorInfo = finder.castView(view, R.id.tv_correct_factor_info, "field 'tvCorrectFactorInfo'");
    view = finder.findRequiredView(source, R.id.voice_recorder, "field 'voiceRecorderView'");
    target.voiceRecorderView = finder.castView(view, R.id.voice_recorder, "field 'voiceRecorderView'");
    view = finder.findRequiredView(source, R.id.voice_bubble, "field 'voice_bubble'");
    target.voice_bubble = finder.castView(view, R.id.voice_bubble, "field 'voice_bubble'");
    // This field is declared as a plain View, so it is stored without the castView step used for
    // every other field.
    view = finder.findRequiredView(source, R.id.ll_corner_correct_result_area, "field 'll_corner_correct_result_area'");
    target.ll_corner_correct_result_area = view;
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
  }

  /**
   * Nulls every field that bind assigned, so the activity no longer holds references to the views
   * once unbound.
   */
  @Override
  public void unbind(T target) {
    target.vpEditorFragment = null;
    target.tvCorrectResult = null;
    target.tvCorrectStudentCount = null;
    target.tvAllStudent = null;
    target.tvCorrectStudentName = null;
    target.rlResultCorrectness = null;
    target.llFactorArea1 = null;
    target.llFactorArea2 = null;
    target.tvCorrectFactorInfo = null;
    target.voiceRecorderView = null;
    target.voice_bubble = null;
    target.ll_corner_correct_result_area = null;
    target.emptyLayout = null;
  }
}
