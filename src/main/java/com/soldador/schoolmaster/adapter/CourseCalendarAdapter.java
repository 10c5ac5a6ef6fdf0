/*
 * Fills a timeline list of courses where each row shows the course type, status, weekday, time
 * span and title, and opens a web detail page on click. setNewData must run before rows are drawn:
 * it marks the first course of each date so only that row shows the day and month, and builds a
 * date-to-statuses map for callers. getPositionOfDay maps a day of month to a list index for
 * scrolling.
 */
package com.soldador.schoolmaster.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldador.application.ConstantsH5;
import com.soldador.schoolmaster.bean.Course;
import com.soldador.schoolmaster.utils.StringUtils;
import com.soldador.teacherapp.R;
import com.solvadex.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CourseCalendarAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {
    /**
     * Starts false, so the bought badge stays hidden until setCanShowBoughtTag(true) is called.
     */
    private boolean canShowBoughtTag = false;
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Keyed by date string, valued by the statuses of that date's courses joined with commas;
     * rebuilt on every setNewData.
     */
    private HashMap<String,String> mHasDataMap = new HashMap<>();


    public CourseCalendarAdapter(List<Course> data) {
        super(R.layout.item_coursecalendar, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Course item) {
        View lineTop = helper.getView(R.id.line_Top);
        View layoutContent = helper.getView(R.id.layout_content);
        TextView tvDay = helper.getView(R.id.tv_day);
        TextView tvMonth = helper.getView(R.id.tv_month);
        TextView tvTopic = helper.getView(R.id.tv_topic);
        TextView tvTag1 = helper.getView(R.id.tv_tag1);
        TextView tvTag2 = helper.getView(R.id.tv_tag2);
        View tvTag3 = helper.getView(R.id.tv_tag3);
        TextView tvCourseTime = helper.getView(com.soldador.rn.R.id.tv_time);
        View rlTagBought = helper.getView(R.id.rl_tag_bought);

        if(item==null)
            return;
        // The first row hides its top connector line.
        if(helper.getLayoutPosition()==0)
            lineTop.setVisibility(View.INVISIBLE);
        else
            lineTop.setVisibility(View.VISIBLE);
        // One parsed calendar feeds the day, month and weekday shown below.
        Calendar courseCalendar = StringUtils.strToCalendar(item.getDate(),"yyyyy-MM-dd");
        // The isFirst flag comes from setNewData, so only the first course of a date shows the
        // day/month header.
        if(!item.isFirst()){
            tvDay.setVisibility(View.GONE);
            tvMonth.setVisibility(View.GONE);
        }else{
            tvDay.setVisibility(View.VISIBLE);
            tvMonth.setVisibility(View.VISIBLE);
            int day = courseCalendar.get(Calendar.DAY_OF_MONTH);
            // Pads single-digit days, e.g. 5 becomes "05"; Calendar.MONTH is zero-based, so
            // January 0 shows as 1.
            tvDay.setText((day<10?"0":"")+day);
            tvMonth.setText((courseCalendar.get(Calendar.MONTH)+1) + "月");
        }
        if(item.getTag()==0){
            tvTag1.setText("长线课");
        }else{
            tvTag1.setText("公开课");
        }
        // Status 0 shows the plain third tag; status 1 shows the "started" text, any other value
        // the "starting soon" text.
        if(item.getStatus()==0){
            tvTag2.setVisibility(View.GONE);
            tvTag3.setVisibility(View.VISIBLE);
        }else{
            tvTag2.setVisibility(View.VISIBLE);
            tvTag3.setVisibility(View.GONE);
            tvTag2.setText(1==item.getStatus()?"已开课":"即将开课");
        }
        rlTagBought.setVisibility(item.getBuyStatus()==1&&canShowBoughtTag?View.VISIBLE:View.GONE);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6 for numToWeek.
        tvCourseTime.setText(StringUtils.numToWeek(courseCalendar.get(Calendar.DAY_OF_WEEK)-1)+"  "+item.getBeginTime()+"-"+item.getEndTime());
        tvTopic.setText(item.getClassName());
        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject params = new JSONObject();
                params.put("classId",item.getClassId());
                StringUtils.gotoWeb((Activity) v.getContext(), ConstantsH5.SCHOOLMASTER_COURSEDETAIL,params);
            }
        });
        // Posted so it runs after layout, when itemView has a measured height; the left column is
        // then stretched to match it.
        helper.itemView.post(new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout.LayoutParams)helper.getView(R.id.ll_left).getLayoutParams()).height=helper.itemView.getHeight();
                Logger.e("helper.itemView.getHeight()=="+helper.itemView.getHeight());
            }
        });
    }

    public void setCanShowBoughtTag(boolean can){
        canShowBoughtTag = can;
    }

    @Override
    public void setNewData(List<Course> data) {
        super.setNewData(data);
        mHasDataMap.clear();
        // Courses are scanned in list order: the first one seen for a date is marked first, and
        // later ones append their status, e.g. statuses 1 then 2 on one date give "1,2".
        if (data!=null&&data.size()!=0){
            for (Course course:data){
                String date = course.getDate();
                if(mHasDataMap.containsKey(date)){
                    mHasDataMap.put(date,mHasDataMap.get(date)+","+course.getStatus());
                    course.setFirst(false);
                }else{
                    course.setFirst(true);
                    mHasDataMap.put(date,course.getStatus()+"");
                }
            }
        }
    }

    public HashMap<String,String> getHasDataMap(){
        return mHasDataMap;
    }


    /**
     * Returns the index of the first course whose day of month is at least day, comparing only the
     * day, not month or year. With days 3, 5, 8 and day 4 it returns 1 and shows a no-course
     * toast; with day 9 it toasts and returns the list size. A null or empty list returns 0
     * without a toast.
     */
    public int getPositionOfDay(int day){
        if(mData!=null&&mData.size()>0){
            for (int i=0,size=mData.size();i<size;i++){
                String data = mData.get(i).getDate();
                mCalendar = StringUtils.strToCalendar(data,"yyyy-MM-dd");
                if(mCalendar!=null){
                    int daySelect = mCalendar.get(Calendar.DAY_OF_MONTH);
                    if(daySelect>=day){
                        if(daySelect>day)
                            ToastUtil.showToast("当天没有课程哦~");
                        return i;
                    }
                }
            }
            ToastUtil.showToast("当天没有课程哦~");
            return mData.size();
        }
        return 0;
    }
}
