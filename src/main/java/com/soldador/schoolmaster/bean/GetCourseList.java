package com.soldador.schoolmaster.bean;

import com.soldador.teacher.base.net.BaseBody;

import java.util.List;

/**
 * Response body of CALENDARLIST_URL, read in CalendarCoursePresenter.getCourses: the courses of
 * the asked date range, in date order.
 */
public class GetCourseList extends BaseBody {

    private List<Course> list;

    public List<Course> getList() {
        return list;
    }

    public void setList(List<Course> list) {
        this.list = list;
    }
}
