/*
 * Binds the views of LessonDetailActivity for ButterKnife. bind looks up eleven views by resource
 * id in the given source, casts each to the type of the matching package-visible field and stores
 * it on the target. unbind sets the same eleven fields back to null. bind must run before the
 * activity touches any of these fields, which is why LessonDetailActivity.onCreate calls
 * ButterKnife.bind right after setContentView.
 */
package com.soldador.teacherapp.correcthomework;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

/**
 * Generic in T so that a subclass of LessonDetailActivity can reuse these bindings, because each
 * field is written through the declared parent type.
 */
public class LessonDetailActivity$$ViewBinder<T extends LessonDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is missing from the
        // inflated layout. castView reports the same description when the found view has the wrong
        // type, so a layout change that drops or retypes a view breaks here at bind time, not
        // later.
        target.rvLessonDetail = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_lesson_detail, "field 'rvLessonDetail'"), R.id.rv_lesson_detail, "field 'rvLessonDetail'");
        target.llAllLessons = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_all_lessons, "field 'llAllLessons'"), R.id.ll_all_lessons, "field 'llAllLessons'");
        target.tvClassTypeName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_type_name, "field 'tvClassTypeName'"), R.id.tv_class_type_name, "field 'tvClassTypeName'");
        target.tvClassName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_name, "field 'tvClassName'"), R.id.tv_class_name, "field 'tvClassName'");
        target.tvClassTeachingTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_teaching_time, "field 'tvClassTeachingTime'"), R.id.tv_class_teaching_time, "field 'tvClassTeachingTime'");
        target.tvLessonNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_lesson_number, "field 'tvLessonNumber'"), R.id.tv_lesson_number, "field 'tvLessonNumber'");
        target.tvLessonName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_lesson_name, "field 'tvLessonName'"), R.id.tv_lesson_name, "field 'tvLessonName'");
        target.tvLessonRemainToBeCorrect = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_lesson_remain_to_be_correct, "field 'tvLessonRemainToBeCorrect'"), R.id.tv_lesson_remain_to_be_correct, "field 'tvLessonRemainToBeCorrect'");
        target.ivLessonRemainToBeCorrectReminderDot = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_lesson_remain_to_be_correct_reminder_dot, "field 'ivLessonRemainToBeCorrectReminderDot'"), R.id.iv_lesson_remain_to_be_correct_reminder_dot, "field 'ivLessonRemainToBeCorrectReminderDot'");
        target.clErrorUi = (ConstraintLayout) finder.castView((View) finder.findRequiredView(source, R.id.cl_error_ui, "field 'clErrorUi'"), R.id.cl_error_ui, "field 'clErrorUi'");
        target.rlStickyHeaderAllLesson = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_sticky_header_all_lesson, "field 'rlStickyHeaderAllLesson'"), R.id.rl_sticky_header_all_lesson, "field 'rlStickyHeaderAllLesson'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields written in bind, so views are not kept alive through the
        // target after unbinding; any field added to bind needs a matching line here.
        target.rvLessonDetail = null;
        target.llAllLessons = null;
        target.tvClassTypeName = null;
        target.tvClassName = null;
        target.tvClassTeachingTime = null;
        target.tvLessonNumber = null;
        target.tvLessonName = null;
        target.tvLessonRemainToBeCorrect = null;
        target.ivLessonRemainToBeCorrectReminderDot = null;
        target.clErrorUi = null;
        target.rlStickyHeaderAllLesson = null;
    }
}
