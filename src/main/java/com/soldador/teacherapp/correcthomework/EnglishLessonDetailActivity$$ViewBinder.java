/*
 * Finds each view that EnglishLessonDetailActivity uses in the bound layout by its id, casts it to
 * the type of the matching field and stores it in that field, and unbind sets the same fifteen
 * fields back to null. bind has to run before any code reads these fields, because until then they
 * hold null.
 */
package com.soldador.teacherapp.correcthomework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;
import com.soldador.view.SlidingTabLayout;

/**
 * The bound on T lets this binder fill EnglishLessonDetailActivity and any subclass of it, because
 * only fields declared on that class are touched.
 */
public class EnglishLessonDetailActivity$$ViewBinder<T extends EnglishLessonDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds every looked-up view in turn, and each value is read by the very next line
    // before the following lookup replaces it.
    View view;
    // findRequiredView fails with an exception when the id is not in the source layout, and the
    // quoted field description is only used in that error message.
    view = finder.findRequiredView(source, R.id.tab_layout_class_statistic, "field 'tabLayoutClassStatistic'");
    // castView casts to the type the assignment expects, here SlidingTabLayout, so a layout with a
    // different widget under this id fails while binding rather than later.
    target.mTabLayoutClassStatistic = finder.castView(view, R.id.tab_layout_class_statistic, "field 'tabLayoutClassStatistic'");
    view = finder.findRequiredView(source, R.id.ll_all_lessons, "field 'llAllLessons'");
    target.mLlAllLessons = finder.castView(view, R.id.ll_all_lessons, "field 'llAllLessons'");
    view = finder.findRequiredView(source, R.id.tv_class_type_name, "field 'tvClassTypeName'");
    target.mTvClassTypeName = finder.castView(view, R.id.tv_class_type_name, "field 'tvClassTypeName'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'tvClassName'");
    target.mTvClassName = finder.castView(view, R.id.tv_class_name, "field 'tvClassName'");
    view = finder.findRequiredView(source, R.id.tv_class_teaching_time, "field 'tvClassTeachingTime'");
    target.mTvClassTeachingTime = finder.castView(view, R.id.tv_class_teaching_time, "field 'tvClassTeachingTime'");
    view = finder.findRequiredView(source, R.id.tv_lesson_number, "field 'tvLessonNumber'");
    target.mTvLessonNumber = finder.castView(view, R.id.tv_lesson_number, "field 'tvLessonNumber'");
    view = finder.findRequiredView(source, R.id.tv_lesson_name, "field 'tvLessonName'");
    target.mTvLessonName = finder.castView(view, R.id.tv_lesson_name, "field 'tvLessonName'");
    view = finder.findRequiredView(source, R.id.tv_statistic_submit_rate, "field 'tvStatisticSubmitRate'");
    target.mTvStatisticSubmitRate = finder.castView(view, R.id.tv_statistic_submit_rate, "field 'tvStatisticSubmitRate'");
    view = finder.findRequiredView(source, R.id.tv_statistic_submit_rate_percentage_symbol, "field 'tvStatisticSubmitRatePercentageSymbol'");
    target.mTvStatisticSubmitRatePercentageSymbol = finder.castView(view, R.id.tv_statistic_submit_rate_percentage_symbol, "field 'tvStatisticSubmitRatePercentageSymbol'");
    view = finder.findRequiredView(source, R.id.tv_statistic_spoken_average_score, "field 'tvStatisticSpokenAverageScore'");
    target.mTvStatisticSpokenAverageScore = finder.castView(view, R.id.tv_statistic_spoken_average_score, "field 'tvStatisticSpokenAverageScore'");
    view = finder.findRequiredView(source, R.id.tv_statistic_regulation, "field 'tvStatisticRegulation'");
    target.mTvStatisticRegulation = finder.castView(view, R.id.tv_statistic_regulation, "field 'tvStatisticRegulation'");
    view = finder.findRequiredView(source, R.id.vp_class_statistic, "field 'vpClassStatistic'");
    target.mVpClassStatistic = finder.castView(view, R.id.vp_class_statistic, "field 'vpClassStatistic'");
    view = finder.findRequiredView(source, R.id.cl_error_ui, "field 'clErrorUi'");
    target.mClErrorUi = finder.castView(view, R.id.cl_error_ui, "field 'clErrorUi'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    // No cast is needed here because mLlContent is declared as a plain View, and the activity only
    // toggles its visibility.
    target.mLlContent = view;
    view = finder.findRequiredView(source, R.id.rl_sticky_header_all_lesson, "field 'rlStickyHeaderAllLesson'");
    target.mRlStickyHeaderAllLesson = finder.castView(view, R.id.rl_sticky_header_all_lesson, "field 'rlStickyHeaderAllLesson'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field means the activity no longer refers to the views after unbinding,
    // and any later use of these fields throws NullPointerException.
    target.mTabLayoutClassStatistic = null;
    target.mLlAllLessons = null;
    target.mTvClassTypeName = null;
    target.mTvClassName = null;
    target.mTvClassTeachingTime = null;
    target.mTvLessonNumber = null;
    target.mTvLessonName = null;
    target.mTvStatisticSubmitRate = null;
    target.mTvStatisticSubmitRatePercentageSymbol = null;
    target.mTvStatisticSpokenAverageScore = null;
    target.mTvStatisticRegulation = null;
    target.mVpClassStatistic = null;
    target.mClErrorUi = null;
    target.mLlContent = null;
    target.mRlStickyHeaderAllLesson = null;
  }
}
