/*
 * Generated Butter Knife binder for CorrectResultActivity. It looks up the three student
 * RecyclerViews (corrected, not corrected, not submitted) and the three matching header views by
 * id and stores them in the activity's package-visible fields. The RecyclerViews go through
 * castView to match their field type. The headers are stored as plain Views with no cast. unbind
 * clears all six fields.
 */
package com.soldador.teacherapp.correcthomework;

import android.view.View;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

// Generated code from Butter Knife. Do not modify!
public class CorrectResultActivity$$ViewBinder<T extends CorrectResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the inflated layout lacks this id.
    view = finder.findRequiredView(source, R.id.rv_student_already_corrected, "field 'rvStudentAlreadyCorrected'");
    target.rvStudentAlreadyCorrected = finder.castView(view, R.id.rv_student_already_corrected, "field 'rvStudentAlreadyCorrected'");
    view = finder.findRequiredView(source, R.id.rv_student_not_corrected, "field 'rvStudentNotCorrected'");
    target.rvStudentNotCorrected = finder.castView(view, R.id.rv_student_not_corrected, "field 'rvStudentNotCorrected'");
    view = finder.findRequiredView(source, R.id.rv_student_not_submitted, "field 'rvStudentNotSubmitted'");
    target.rvStudentNotSubmitted = finder.castView(view, R.id.rv_student_not_submitted, "field 'rvStudentNotSubmitted'");
    view = finder.findRequiredView(source, R.id.include_header_tag_with_line_not_submit, "field 'includeHeaderTagWithLineNotSubmit'");
    // The header field is declared as View, so the found view is assigned without a cast.
    target.includeHeaderTagWithLineNotSubmit = view;
    view = finder.findRequiredView(source, R.id.include_header_tag_with_line_not_correct, "field 'includeHeaderTagWithLineNotCorrect'");
    target.includeHeaderTagWithLineNotCorrect = view;
    view = finder.findRequiredView(source, R.id.include_header_tag_with_line_already_correct, "field 'includeHeaderTagWithLineAlreadyCorrect'");
    target.includeHeaderTagWithLineAlreadyCorrect = view;
  }

  /**
   * Unbinding nulls every bound reference, so the activity keeps none of them afterwards.
   */
  @Override public void unbind(T target) {
    target.rvStudentAlreadyCorrected = null;
    target.rvStudentNotCorrected = null;
    target.rvStudentNotSubmitted = null;
    target.includeHeaderTagWithLineNotSubmit = null;
    target.includeHeaderTagWithLineNotCorrect = null;
    target.includeHeaderTagWithLineAlreadyCorrect = null;
  }
}
