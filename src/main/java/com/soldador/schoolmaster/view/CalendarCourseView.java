package com.soldador.schoolmaster.view;

import com.soldador.schoolmaster.bean.Course;

import java.util.List;

/**
 * View of CalendarCoursePresenter.
 */
public interface CalendarCourseView extends BaseView {

    /**
     * The courses of the asked week or month; isToday asks the view to scroll to today's row.
     */
    void onGetCourses(List<Course> courses, boolean isWeek, boolean isToday);
}
