/*
 * Connects StudentStatisticFragment to its layout. bind finds rv_student_already_corrected in the
 * source view, casts it and stores it in the fragment's field, and fails if the view is absent.
 * unbind sets that field back to null so the fragment releases the view.
 */
package com.soldador.teacherapp.correcthomework.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

public class StudentStatisticFragment$$ViewBinder<T extends com.soldador.teacherapp.correcthomework.fragments.StudentStatisticFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_student_already_corrected, "field 'rvStudentAlreadyCorrected'");
    target.rvStudentAlreadyCorrected = finder.castView(view, R.id.rv_student_already_corrected, "field 'rvStudentAlreadyCorrected'");
  }

  @Override public void unbind(T target) {
    target.rvStudentAlreadyCorrected = null;
  }
}
