/*
 * Connects SCourseCalendarActivity to the twelve views of its layout and then lets go of them.
 * bind looks up each field by resource id under source. unbind sets the same twelve fields back to
 * null, so both methods must list the same fields. The activity can rely on these fields only
 * between the two calls.
 */
package com.soldador.schoolmaster.ui;

import android.view.View;

public class SCourseCalendarActivity$$ViewBinder<T extends SCourseCalendarActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field text if the id is absent, so a renamed id
        // shows up at bind time rather than later as a null. castView then casts the view to the
        // field's declared type.
        view = finder.findRequiredView(source, com.soldador.teacherapp.R.id.calendarView, "field 'mCalendarView'");
        target.mCalendarView = finder.castView(view, com.soldador.teacherapp.R.id.calendarView, "field 'mCalendarView'");
        view = finder.findRequiredView(source, com.soldador.teacherapp.R.id.calendarLayout, "field 'mCalendarLayout'");
        target.mCalendarLayout = finder.castView(view, com.soldador.teacherapp.R.id.calendarLayout, "field 'mCalendarLayout'");
        view = finder.findRequiredView(source, com.soldador.teacherapp.R.id.tv_currentDate, "field 'mTv_currentDate'");
        target.mTv_currentDate = finder.castView(view, com.soldador.teacherapp.R.id.tv_currentDate, "field 'mTv_currentDate'");
        view = finder.findRequiredView(source, com.soldador.teacherapp.R.id.btn_switchMode, "field 'mBtn_switchMode'");
        target.mBtn_switchMode = finder.castView(view, com.soldador.teacherapp.R.id.btn_switchMode, "field 'mBtn_switchMode'");
        view = finder.findRequiredView(source, com.soldador.teacherapp.R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, com.soldador.teacherapp.R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, com.soldador.teacherapp.R.id.tv_filtrateCourse, "field 'mTv_filtrateCourse'");
        target.mTv_filtrateCourse = finder.castView(view, com.soldador.teacherapp.R.id.tv_filtrateCourse, "field 'mTv_filtrateCourse'");
        // Fields declared as plain View take the found view directly, with no cast.
        target.mIv_preMonth = finder.findRequiredView(source, com.soldador.teacherapp.R.id.iv_preMonth, "field 'mIv_preMonth'");
        target.mIv_nextMonth = finder.findRequiredView(source, com.soldador.teacherapp.R.id.iv_nextMonth, "field 'mIv_nextMonth'");
        target.mRl_filter_parent = finder.findRequiredView(source, com.soldador.teacherapp.R.id.rl_filter_parent, "field 'mRl_filter_parent'");
        view = finder.findRequiredView(source, com.soldador.teacherapp.R.id.tv_currentMonth, "field 'mTv_currentMonth'");
        target.mTv_currentMonth = finder.castView(view, com.soldador.teacherapp.R.id.tv_currentMonth, "field 'mTv_currentMonth'");
        target.mLl_netError = finder.findRequiredView(source, com.soldador.teacherapp.R.id.ll_netError, "field 'mLl_netError'");
        target.mLayout_noData = finder.findRequiredView(source, com.soldador.teacherapp.R.id.layout_noData, "field 'mLayout_noData'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the references lets the views be released. Any use of these fields after this
        // call meets null.
        target.mCalendarView = null;
        target.mCalendarLayout = null;
        target.mTv_currentDate = null;
        target.mBtn_switchMode = null;
        target.mRecyclerView = null;
        target.mTv_filtrateCourse = null;
        target.mIv_preMonth = null;
        target.mIv_nextMonth = null;
        target.mRl_filter_parent = null;
        target.mTv_currentMonth = null;
        target.mLl_netError = null;
        target.mLayout_noData = null;
    }
}
