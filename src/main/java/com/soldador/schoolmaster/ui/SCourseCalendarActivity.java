/*
 * Shows a teacher's course calendar above a list of the courses in the shown span, as either a
 * month grid or a single week. Calendar listeners, the mode switch and the filter popup each clear
 * the list and the day marks, then ask CalendarCoursePresenter for courses by institution, period,
 * mode and currentType. The presenter answers through onGetCourses or onError. onGetCourses fills
 * the adapter, rebuilds the calendar's marked days from the adapter's map, and may scroll the list
 * to today. Date taps and that scroll share mToPosition and mShouldScroll with the list's scroll
 * listener, which pulls a target row to the top.
 */
package com.soldador.schoolmaster.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.soldador.base.BaseActivity;
import com.soldador.schoolmaster.adapter.CourseCalendarAdapter;
import com.soldador.schoolmaster.bean.Course;
import com.soldador.schoolmaster.presenter.CalendarCoursePresenter;
import com.soldador.schoolmaster.utils.StringUtils;
import com.soldador.schoolmaster.view.CalendarCourseView;
import com.soldador.schoolmaster.widgets.BasePopupWindow;
import com.soldador.schoolmaster.widgets.calendar.MyCalendarLayout;
import com.soldador.teacherapp.R;
import com.solvadex.utils.ToastUtil;
import com.gsbiloglib.log.GSLogUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SCourseCalendarActivity extends BaseActivity implements CalendarCourseView {

    CalendarView mCalendarView;
    MyCalendarLayout mCalendarLayout;
    TextView mTv_currentDate;
    TextView mBtn_switchMode;
    RecyclerView mRecyclerView;
    TextView mTv_filtrateCourse;
    View mIv_preMonth;
    View mIv_nextMonth;
    View mRl_filter_parent;
    TextView mTv_currentMonth;
    View mLl_netError;
    View mLayout_noData;

    /**
     * True while the week view is shown; requestNet passes it so that a refetch keeps the current
     * mode.
     */
    private boolean isWeek = false;
    BasePopupWindow mFilterCourseWindow;

    CourseCalendarAdapter mCourseCalendarAdapter;
    CalendarCoursePresenter mCoursePresenter;
    /**
     * Last non-empty result for each mode, stored by onGetCourses.
     */
    private List<Course> mMonthData;
    private List<Course> mWeekData;

    /**
     * Filter options inside the popup. They stay null until showFiltrateWindow first builds it,
     * which is why onGetCourses checks them for null.
     */
    private TextView tv_filt1, tv_filt2, tv_filt3, tv_filt4, tv_filt0;

    /**
     * Year and month in view, set only by the month and year listeners. mSelectedDay changes only
     * when a date is clicked. requestNet reads all three.
     */
    private int mSelectedYear;
    private int mSelectedMonth;
    private int mSelectedDay;
    /**
     * Today's date, captured once in initView; exchangeMode always returns the calendar to it.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;

    private static final int TYPE_ALLPUBLICCOURSE = 1;//全部公开课
    private static final int TYPE_BOUGHT_PUBLICCOURSE = 2;//所在机构已购公开课
    private static final int TYPE_BOUGHT_LONGCOURSE = 3;//所在机构已购长期课
    private static final int TYPE__UNBOUGHT_PUBLICCOURSE = 4;//所在机构未购公开课
    private static final int TYPE_ALLCOURSE = 5;//全部课表

    private int currentType = TYPE_BOUGHT_PUBLICCOURSE;//默认为所在机构已购公开课
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Handshake with the scroll listener. scrollToPosition stores the target row and raises the
     * flag when that row lies below the screen. The next onScrolled lowers the flag and finishes
     * the alignment.
     */
    private int mToPosition = 0;
    private boolean mShouldScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursecalendar);
        // bind needs the inflated layout, so it must follow setContentView. initView runs after
        // both because it dereferences the bound views and the presenter.
        ButterKnife.bind(this);
        mCoursePresenter = new CalendarCoursePresenter(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        StatusBarUtil.setLightMode(this);

        mMonthData = new ArrayList<>();
        mWeekData = new ArrayList<>();
        mCalendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                // The month listener, which the calendar calls first, has stored the month shown.
                SCourseCalendarActivity.this.mSelectedYear = year;
                mTv_currentDate.setText(StringUtils.numToUpper(mSelectedMonth) + "月" + year);
                String month = mSelectedMonth < 10 ? "0" + mSelectedMonth : mSelectedMonth + "";
                mTv_currentMonth.setText(year + "-" + month + "月");
                // Emptying the list and the day marks first keeps the old month from showing while
                // the new request runs.
                mCourseCalendarAdapter.setNewData(null);
                mCalendarView.clearSchemeDate();
                // The last argument is true when the month now shown has the same number as
                // today's month; onGetCourses then scrolls the list to today's row.
                mCoursePresenter.getCourses(teacherInfo.getInsId(), year, mSelectedMonth, mCalendarView.getCurDay(), false, currentType, mCalendarView.getCurMonth() == mSelectedMonth);
            }

        });
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                SCourseCalendarActivity.this.mSelectedYear = year;
                SCourseCalendarActivity.this.mSelectedMonth = month;
                mTv_currentDate.setText(StringUtils.numToUpper(month) + "月" + year);
                String m = month < 10 ? "0" + month : month + "";
                mTv_currentMonth.setText(year + "-" + m + "月");
                mCourseCalendarAdapter.setNewData(null);
                mCalendarView.clearSchemeDate();
                // Same request as the year listener, in month mode. Moving to a month with a
                // different number from today's passes false, so the list does not scroll by
                // itself.
                mCoursePresenter.getCourses(teacherInfo.getInsId(), year, month, mCalendarView.getCurDay(), false, currentType, mCalendarView.getCurMonth() == month);
            }
        });
        mCalendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                mCalendarView.getSelectedCalendar();
                // Only a selection with isClick set moves the list. A selection made by the
                // calendar itself leaves the list where it is.
                if (isClick) {
                    SCourseCalendarActivity.this.mSelectedDay = calendar.getDay();
                    // getPositionOfDay maps the day of month to the adapter row that
                    // scrollToPosition then brings to the top.
                    int i = mCourseCalendarAdapter.getPositionOfDay(calendar.getDay());
                    scrollToPosition(mRecyclerView, i);
                }
            }
        });

        mTv_currentDate.setText(mCalendarView.getCurYear() + "年 " + mCalendarView.getCurMonth() + "月");

        // Pads single-digit months to two digits, so month 3 is shown as "03".
        String curMonth = mCalendarView.getCurMonth() < 10 ? "0" + mCalendarView.getCurMonth() : mCalendarView.getCurMonth() + "";
        mTv_currentMonth.setText(mCalendarView.getCurYear() + "-" + curMonth + "月");

        mCurrentYear = mCalendarView.getCurYear();
        mCurrentMonth = mCalendarView.getCurMonth();
        mCurrentDay = mCalendarView.getCurDay();

        // The adapter starts empty; rows arrive only through onGetCourses.
        mCourseCalendarAdapter = new CourseCalendarAdapter(new ArrayList<Course>());
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mCourseCalendarAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs once for each raised flag. By now scrollToPosition has brought the target
                // row into view, and n is its index among the attached children. Scrolling by that
                // child's top moves the row to the top. Example: target 30 with first visible 24
                // uses child 6.
                if (mShouldScroll) {
                    mShouldScroll = false;
                    int n = mToPosition - mLinearLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < mRecyclerView.getChildCount()) {
                        int top = mRecyclerView.getChildAt(n).getTop();
                        mRecyclerView.scrollBy(0, top);
                    }
                }
            }
        });
    }

    /**
     * Receives clicks from both the screen and the filter popup and branches on view id. The
     * header id is taken from a different R class than the other ids.
     */
    public void clickEvent(View v) {
        if (v.getId() == com.soldador.schoolmaster.R.id.headerView) {
            finish();
        } else if (v.getId() == R.id.tv_reConnect) {
            mCourseCalendarAdapter.setNewData(null);
            requestNet();
        } else if (v.getId() == R.id.iv_preMonth) {
            mCalendarView.scrollToPre();
        } else if (v.getId() == R.id.iv_nextMonth) {
            mCalendarView.scrollToNext();
        } else if (v.getId() == R.id.rl_switchMode) {
            // The button's selected state is the mode: selected means week.
            mBtn_switchMode.setSelected(!mBtn_switchMode.isSelected());
            if (mBtn_switchMode.isSelected()) {
                exchangeMode(true);
                GSLogUtil.collectClickLog(getPageId(), "ah_calendarweek", "");
            } else {
                exchangeMode(false);
                GSLogUtil.collectClickLog(getPageId(), "ah_calendarmonth", "");
            }
        } else if (v.getId() == R.id.ll_filtrateCourse) {//选择课表类型
            showFiltrateWindow(v);
        } else if (v.getId() == R.id.tv_filt0) {
            // Each filter branch takes the same steps: mark the tapped option, close the popup,
            // set currentType, clear the other four options, refetch, and copy the option's label
            // into the filter bar. Options map to types as follows: tv_filt0 to 5, tv_filt1 to 1,
            // tv_filt2 to 3, tv_filt3 to 2 and tv_filt4 to 4.
            v.setSelected(true);
            mFilterCourseWindow.dismiss();
            currentType = TYPE_ALLCOURSE;
            if (v.isSelected()) {
                tv_filt1.setSelected(false);
                tv_filt2.setSelected(false);
                tv_filt3.setSelected(false);
                tv_filt4.setSelected(false);
            }
            requestNet();
            mTv_filtrateCourse.setText(((TextView) v).getText().toString());
            // The literal "5" equals TYPE_ALLCOURSE, which the other branches log through
            // currentType.
            GSLogUtil.collectClickLog(getPageId(), "ah_calendarfilter", "5");
        } else if (v.getId() == R.id.tv_filt1) {
            v.setSelected(true);
            mFilterCourseWindow.dismiss();
            currentType = TYPE_ALLPUBLICCOURSE;
            if (v.isSelected()) {
                tv_filt2.setSelected(false);
                tv_filt3.setSelected(false);
                tv_filt4.setSelected(false);
                tv_filt0.setSelected(false);
            }
            requestNet();
            mTv_filtrateCourse.setText(((TextView) v).getText().toString());
            GSLogUtil.collectClickLog(getPageId(), "ah_calendarfilter", "" + currentType);


        } else if (v.getId() == R.id.tv_filt2) {
            v.setSelected(true);
            mFilterCourseWindow.dismiss();
            currentType = TYPE_BOUGHT_LONGCOURSE;
            if (v.isSelected()) {
                tv_filt1.setSelected(false);
                tv_filt3.setSelected(false);
                tv_filt4.setSelected(false);
                tv_filt0.setSelected(false);
            }
            requestNet();
            mTv_filtrateCourse.setText(((TextView) v).getText().toString());
            GSLogUtil.collectClickLog(getPageId(), "ah_calendarfilter", "" + currentType);
        } else if (v.getId() == R.id.tv_filt3) {
            v.setSelected(true);
            mFilterCourseWindow.dismiss();
            currentType = TYPE_BOUGHT_PUBLICCOURSE;

            if (v.isSelected()) {
                tv_filt2.setSelected(false);
                tv_filt1.setSelected(false);
                tv_filt4.setSelected(false);
                tv_filt0.setSelected(false);
            }
            requestNet();
            mTv_filtrateCourse.setText(((TextView) v).getText().toString());
            GSLogUtil.collectClickLog(getPageId(), "ah_calendarfilter", "" + currentType);
        } else if (v.getId() == R.id.tv_filt4) {
            v.setSelected(true);
            mFilterCourseWindow.dismiss();
            currentType = TYPE__UNBOUGHT_PUBLICCOURSE;

            if (v.isSelected()) {
                tv_filt1.setSelected(false);
                tv_filt2.setSelected(false);
                tv_filt3.setSelected(false);
                tv_filt0.setSelected(false);
            }
            requestNet();
            mTv_filtrateCourse.setText(((TextView) v).getText().toString());
            GSLogUtil.collectClickLog(getPageId(), "ah_calendarfilter", "" + currentType);
        }
    }

    /**
     * Refetches the selected month or week with the current filter and mode. The six-argument call
     * leaves out the today flag that the listeners pass.
     */
    private void requestNet() {
        mCalendarView.clearSchemeDate();
        mCoursePresenter.getCourses(teacherInfo.getInsId(), mSelectedYear, mSelectedMonth, mSelectedDay, isWeek, currentType);
    }

    private void showFiltrateWindow(View view) {
        // The popup and its option views are built once and reused; later calls only show it.
        if (mFilterCourseWindow == null) {
            mFilterCourseWindow = new BasePopupWindow(this);
            View convertView = LayoutInflater.from(this).inflate(R.layout.pop_filtrate_course, null);
            mFilterCourseWindow.setContentView(convertView);
            // An alpha of 0x66 dims what lies under the popup to roughly 40% opacity.
            mFilterCourseWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            mFilterCourseWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            tv_filt0 = convertView.findViewById(R.id.tv_filt0);
            tv_filt1 = convertView.findViewById(R.id.tv_filt1);
            tv_filt2 = convertView.findViewById(R.id.tv_filt2);
            tv_filt3 = convertView.findViewById(R.id.tv_filt3);
            tv_filt4 = convertView.findViewById(R.id.tv_filt4);
            convertView.findViewById(R.id.pop_bottom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFilterCourseWindow.dismiss();
                }
            });
            int[] location = new int[2];
            mRl_filter_parent.getLocationOnScreen(location);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) mFilterCourseWindow.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            // The height runs from the filter bar's top edge to the screen bottom. For example, a
            // 1920 px screen with the bar at y 300 gives 1620 px. The location is read only when
            // the popup is first built.
            int height = dm.heightPixels - location[1];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            convertView.setLayoutParams(params);

            // Preselects the option that matches the default currentType of 2.
            tv_filt3.setSelected(true);
        }
        // Keeps an already showing popup from being shown a second time.
        if (!mFilterCourseWindow.isShowing()) {
            mFilterCourseWindow.showAsDropDown(mRl_filter_parent);
        }

    }

    /**
     * Both branches first return the calendar to today, then clear the list and the marks, and
     * then request today's week or month. The mode flag is stored before anything reads it.
     */
    private void exchangeMode(boolean isWeek) {
        this.isWeek = isWeek;
        mCalendarView.scrollToCalendar(mCurrentYear, mCurrentMonth, mCurrentDay);
        if (this.isWeek) {
            mIv_preMonth.setVisibility(View.GONE);
            mIv_nextMonth.setVisibility(View.GONE);
            mTv_currentMonth.setVisibility(View.GONE);
            // Week mode hides month paging and locks the layout's scrolling. The button text names
            // the mode that the next tap switches to.
            mCalendarLayout.shrink();
            mBtn_switchMode.setText("本月");
            mCalendarLayout.enableScroll(false);
            mCalendarView.clearSchemeDate();
            mCourseCalendarAdapter.setNewData(null);
            // Week requests pass false for the today flag, so the list does not scroll by itself
            // in this mode.
            mCoursePresenter.getCourses(teacherInfo.getInsId(), mCurrentYear, mCurrentMonth, mCurrentDay, true, currentType, false);
        } else {
            mIv_preMonth.setVisibility(View.VISIBLE);
            mIv_nextMonth.setVisibility(View.VISIBLE);
            mTv_currentMonth.setVisibility(View.VISIBLE);
            mCalendarLayout.expand();
            mBtn_switchMode.setText("本周");
            mCalendarLayout.enableScroll(true);
            mCourseCalendarAdapter.setNewData(null);
            mCalendarView.clearSchemeDate();
            // Uses the six-argument overload, without a today flag.
            mCoursePresenter.getCourses(teacherInfo.getInsId(), mCurrentYear, mCurrentMonth, mCurrentDay, false, currentType);
        }
    }

    /**
     * Picks a scroll strategy from where row n sits against the attached children: above them,
     * among them, or below them.
     */
    public void scrollToPosition(RecyclerView mRecyclerView, int n) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (n < firstItem) {
            // Example: first row 20 and target 5 give a gap of 15, which is over 10, so the list
            // jumps without animation. A gap of 10 or less animates.
            if (firstItem - n > 10) {
                mRecyclerView.scrollToPosition(n);
            } else {
                mRecyclerView.smoothScrollToPosition(n);
            }
        } else if (n <= lastItem) {
            // Turns the row number into a child index; for example, row 6 with first row 3 is
            // child 3. Scrolling by that child's top brings the row to the top of the list.
            int top = n - firstItem;
            if (0 <= top && top < mRecyclerView.getChildCount()) {
                int h = mRecyclerView.getChildAt(top).getTop();
                mRecyclerView.smoothScrollBy(0, h);
            }
        } else {
            // target is below the visible range; finish aligning it in onScrolled
            mRecyclerView.scrollToPosition(n);
            // mToPosition must hold the target before onScrolled sees the raised flag.
            mToPosition = n;
            mShouldScroll = true;
        }
    }

    /**
     * Shows exactly one of three views: state 0 the list, -1 the network-error view, -2 the
     * no-data view. Any other state leaves visibility unchanged.
     */
    public void onLayoutChange(int state) {
        if (state == 0) {
            mLayout_noData.setVisibility(View.GONE);
            mLl_netError.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else if (state == -1) {
            mLayout_noData.setVisibility(View.GONE);
            mLl_netError.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else if (state == -2) {
            mLayout_noData.setVisibility(View.VISIBLE);
            mLl_netError.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String e) {
        // The codes "-1" and "-2" select the error or the empty layout. Any other text is treated
        // as a message and toasted.
        if ("-1".equals(e)) {
            onLayoutChange(-1);
        } else if ("-2".equals(e)) {
            onLayoutChange(-2);
        } else {
            ToastUtil.showToast(e);
        }
    }

    @Override
    public void onGetCourses(List<Course> courses, boolean isWeek, boolean isToday) {
        // A null or empty list falls through to the no-data layout.
        if (courses != null && courses.size() != 0) {
            onLayoutChange(0);
            if (isWeek) {
                this.mWeekData = courses;
            } else {
                this.mMonthData = courses;
            }
            // The bought tag is allowed only once the popup exists and the option for type 5 or
            // type 1 is selected. If the popup has never been opened, it stays off.
            boolean canShowBoughtTag = false;
            if (tv_filt0 != null && tv_filt1 != null) {
                if (tv_filt0.isSelected() || tv_filt1.isSelected()) {
                    canShowBoughtTag = true;
                }
            }
            mCourseCalendarAdapter.setCanShowBoughtTag(canShowBoughtTag);
            mCourseCalendarAdapter.setNewData(courses);
            // The map is read after setNewData, so the marks reflect the adapter's state after
            // this update.
            HashMap<String, String> map = mCourseCalendarAdapter.getHasDataMap();
            if (map != null && map.size() > 0) {
                List<Calendar> calendars = new ArrayList<>();
                Iterator<String> keys = map.keySet().iterator();
                while (keys.hasNext()) {
                    Calendar calendar = new Calendar();
                    String key = keys.next();
                    // Keys are parsed as yyyy-MM-dd into java.util.Calendar, whose months start at
                    // 0. March therefore comes back as 2 and is stored as 3 in the calendar view's
                    // day.
                    java.util.Calendar c = StringUtils.strToCalendar(key, "yyyy-MM-dd");
                    calendar.setYear(c.get(java.util.Calendar.YEAR));
                    calendar.setMonth(c.get(java.util.Calendar.MONTH) + 1);
                    calendar.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
                    // The map's value for the day becomes that day's scheme on the calendar.
                    calendar.setScheme(map.get(key));
                    calendars.add(calendar);
                }
                // Sets one mark for each day in the map, restoring the marks that were cleared
                // before the request.
                mCalendarView.setSchemeDate(calendars);
            }
            // Listeners set this flag when the shown month matches today's month; the list then
            // scrolls to today's row.
            if (isToday) {
                int position = mCourseCalendarAdapter.getPositionOfDay(mCalendarView.getCurDay());
                scrollToPosition(mRecyclerView, position);
            }
        } else {
            // Routes through onError so that the empty case uses the same layout switch as the
            // "-2" code.
            onError("-2");
        }
    }

}
