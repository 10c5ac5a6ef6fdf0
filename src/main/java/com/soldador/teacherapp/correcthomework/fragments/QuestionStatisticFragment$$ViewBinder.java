/*
 * Connects QuestionStatisticFragment to its layout. bind finds rv_question_statistic in the source
 * view, casts it and stores it in the fragment's field, and fails if the view is absent. unbind
 * clears that field so the fragment drops the view reference.
 */
package com.soldador.teacherapp.correcthomework.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

public class QuestionStatisticFragment$$ViewBinder<T extends com.soldador.teacherapp.correcthomework.fragments.QuestionStatisticFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_question_statistic, "field 'rvQuestionStatistic'");
    target.rvQuestionStatistic = finder.castView(view, R.id.rv_question_statistic, "field 'rvQuestionStatistic'");
  }

  @Override public void unbind(T target) {
    target.rvQuestionStatistic = null;
  }
}
