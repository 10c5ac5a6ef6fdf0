/*
 * Fetches the calendar course list for one institution over either the current week or a given
 * month. It formats the range as begin and end strings, posts them to CALENDARLIST_URL and hands
 * the list back to the view. Before each request it cancels pending requests tagged "tag" and
 * shows a loading dialog, and both callbacks dismiss that dialog. The isWeek and isScroll flags
 * are echoed back to the view so it can tell which mode produced the list.
 */
package com.soldador.schoolmaster.presenter;

import com.soldador.base.utils.NoSchemeDispatcher;
import com.soldador.schoolmaster.bean.GetCourseList;
import com.soldador.schoolmaster.net.SchoolMasterConstant;
import com.soldador.schoolmaster.view.CalendarCourseView;
import com.solvadex.net.GSRequest;
import com.solvadex.net.callback.GSHttpResponse;
import com.solvadex.net.callback.GSJsonCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CalendarCoursePresenter extends BasePresenter<CalendarCourseView>{

    public CalendarCoursePresenter(CalendarCourseView view) {
        super(view);
    }

    public void getCourses(int id, int year, int month, int pageNum, boolean isWeek, int type){
       // This short overload always passes isScroll as false.
       getCourses(id, year, month, pageNum, isWeek, type, false);
    }

    public void getCourses(int id, int year, int month, int pageNum, final boolean isWeek, int type, final boolean isScroll){
        // Cancels pending requests tagged "tag" and then shows the loading dialog that both
        // callbacks below dismiss.
        GSRequest.cancelHttpRequest("tag");
        NoSchemeDispatcher.showLoadingDialog();
        // Gives strings such as "…-02-01 00:00:01". The pattern has no milliseconds, so leftover
        // milliseconds in the Calendar never reach the request.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Map<String, String> requestBody = new HashMap<>();
        // The page is fixed at the first page of up to 5000 rows, so one request asks for every
        // course in the range whatever pageNum is passed.
        requestBody.put("pageNum", "1");
        requestBody.put("pageSize", "5000");
        requestBody.put("institutionId", String.valueOf(id));
        requestBody.put("type", String.valueOf(type));

        Calendar.getInstance();

        // In week mode year and month are ignored and the range is always the current week. In
        // month mode month is 1-based, as the helpers subtract 1.
        if(isWeek){
            requestBody.put("beginTime", simpleDateFormat.format(getFirstDayOfWeek().getTime()));
            requestBody.put("endTime", simpleDateFormat.format(getLastDayOfWeek().getTime()));
        }else{
            requestBody.put("beginTime", simpleDateFormat.format(getFirstDayOfMonth(year, month).getTime()));
            requestBody.put("endTime", simpleDateFormat.format(getLastDayOfMonth(year, month).getTime()));
        }

        GSRequest.startRequest(SchoolMasterConstant.CALENDARLIST_URL, 1,
                requestBody, new GSJsonCallback<GetCourseList>() {
                    @Override
                    public void onResponseSuccess(Response response, int i, GSHttpResponse<GetCourseList> gsHttpResponse) {
                        NoSchemeDispatcher.dismissLoadingDialog();
                        // The dialog is dismissed before this check, so a destroyed presenter
                        // (mView null) still clears it and then drops the result.
                        if(mView == null){
                            return;
                        }
                        // On failure the server message from gsHttpResponse goes to the view
                        // instead of the list.
                        if(response.isSuccessful()){
                            mView.onGetCourses(gsHttpResponse.body.getList(), isWeek, isScroll);
                        }else{
                            mView.onError(gsHttpResponse.message);
                        }
                    }

                    @Override
                    public void onResponseError(Response response, int i, String s) {
                        NoSchemeDispatcher.dismissLoadingDialog();
                        if(mView != null){
                            // The transport error text s is not passed on; the view always gets
                            // the fixed string "-1".
                            mView.onError("-1");
                        }
                    }
                });
    }

    /**
     * 获取当月第一天
     * @param year
     * @param month
     * @return
     */
    private Calendar getFirstDayOfMonth(int year, int month){
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Calendar months are 0-based, so month 3 becomes index 2. set(year, month, day) keeps the
        // current time of day, which is why the hour, minute and second are overwritten below.
        calendar.set(year, month - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // Second is 1, so the range starts at 00:00:01, not at midnight.
        calendar.set(Calendar.SECOND, 1);
        return calendar;
    }

    /**
     * 获取当月最后一天
     * @param year
     * @param month
     * @return
     */
    private Calendar getLastDayOfMonth(int year, int month){
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The day is set to 1 before asking for the month's length, so today's day (say 31) cannot
        // roll the date into the next month. getActualMaximum then gives 28 for February in a
        // non-leap year, for example.
        calendar.set(year, month - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar;
    }

    private Calendar getFirstDayOfWeek(){
        Calendar cd = Calendar.getInstance(Locale.CHINA);
        // 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
        //when today is sunday, dayOfWeek the default value is 1; treat it as the end of the week
        if (dayOfWeek == Calendar.SUNDAY) {
            dayOfWeek = 8;
        }
        // The offset is firstDayOfWeek - dayOfWeek + 1. With a locale first day of Sunday (1),
        // Wednesday (4) gives 1-4+1 = -2 and lands on Monday, and Sunday (treated as 8) gives -6,
        // also Monday. With a Monday (2) first day the result shifts by one day.
        int dateOfWeek = cd.getFirstDayOfWeek();
        cd.add(Calendar.DAY_OF_WEEK , dateOfWeek - dayOfWeek + 1);
        cd.set(Calendar.HOUR_OF_DAY, 0);
        cd.set(Calendar.MINUTE, 0);
        cd.set(Calendar.SECOND, 1);
        return cd;
    }

    private Calendar getLastDayOfWeek(){
        Calendar cd = Calendar.getInstance(Locale.CHINA);
        // Sunday (1) counts as 7, so the offset is 7 minus days since Monday. Wednesday (4) adds
        // 7-3 = 4 to reach Sunday, and Sunday adds 0. Adding to DAY_OF_MONTH rolls across month
        // and year ends.
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
        // 以星期日为本周最后一天
        cd.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - 1 == 0 ? 7 : dayOfWeek - 1) + 7);
        // The end time is 23:59:59 so that courses on the final Sunday fall inside the range.
        cd.set(Calendar.HOUR_OF_DAY, 23);
        cd.set(Calendar.MINUTE, 59);
        cd.set(Calendar.SECOND, 59);
        return cd;
    }

}
