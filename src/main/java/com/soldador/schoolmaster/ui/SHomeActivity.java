/*
 * Home screen for the school-master role, combining a drawer, a pager of quick-start task cards
 * and two statistics cards. `onCreate` binds views, runs `initView`, checks storage permission
 * before calling `checkUpdate`, optionally follows a push deep link, and registers for
 * device-token events. Each `onResume` and each pull-to-refresh calls `initData`, which asks the
 * presenter for quick-start and overview data. The presenter answers through the `SHomeView`
 * callbacks, which fill the pager, show or hide cards, and format the eight statistic texts as
 * styled spans. Drawer rows share one click listener, and cards and the toolbar name use
 * `clickEvent`.
 */
package com.soldador.schoolmaster.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.soldador.application.ConstantsH5;
import com.soldador.application.WeexApplication;
import com.soldador.base.BaseActivity;
import com.soldador.base.utils.ImageLoaderUtils;
import com.soldador.base.utils.SchemeDispatcher;
import com.soldador.bean.event.BindDeviceTokenEvent;
import com.soldador.schoolmaster.bean.GetOverView;
import com.soldador.schoolmaster.bean.GetQuickStart;
import com.soldador.schoolmaster.presenter.SHomePresenter;
import com.soldador.schoolmaster.utils.SpannableUtils;
import com.soldador.schoolmaster.utils.StringUtils;
import com.soldador.schoolmaster.view.SHomeView;
import com.soldador.schoolmaster.widgets.card.CardPagerAdapter;
import com.soldador.schoolmaster.widgets.card.ShadowTransformer;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacher.base.net.callback.GSRequest;
import com.soldador.teacherapp.MessageActivity;
import com.soldador.teacherapp.R;
import com.soldador.util.net.request.GSReq;
import com.github.mzule.activityrouter.router.Routers;
import com.gsbiloglib.log.GSLogUtil;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SHomeActivity extends BaseActivity implements SHomeView {

    /**
     * Request code shared by `requestPermissions` in `onCreate` and the check in
     * `onPermissionsGranted`, so the update check runs once the request is granted.
     */
    private static final int PERMISSION_REQUEST = 125;
    /**
     * Not set by the view binder; `initView` assigns it with `findViewById`.
     */
    ViewPager mViewPager;
    CardPagerAdapter mCardPagerAdapter;
    TextView mTv_1;
    TextView mTv_2;
    TextView mTv_3;
    TextView mTv_4;
    TextView mTv_5;
    TextView mTv_6;
    TextView mTv_7;
    TextView mTv_8;
    Toolbar mToolbar;
    ViewGroup mCv_quickStart;
    ViewGroup mCv_doubleTeacher;
    ViewGroup mCv_introduce_organization;
    SwipeRefreshLayout mSwipeRefreshLayout;
    View mRl_calendar;
    View mRl_switch_role;
    View mRl_master_setting;
    ImageView mIv_user_head;
    TextView mTv_user_name;
    TextView mTv_user_school;
    View mDot_hasUnRead;
    TextView mTv_insName;
    DrawerLayout mDrawerLayout;
    SHomePresenter mSHomePresenter;
    /**
     * Set only after the device report succeeds, so later calls to `bindDevice` skip the request.
     * A failed report leaves it false, and the next token event retries.
     */
    private boolean hasBindDeviceInfo = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shome);
        // Must come before `initView`, which reads the bound fields immediately.
        ButterKnife.bind(this);
        initView();
        // With storage already granted, the update check runs now. Otherwise it waits for
        // `onPermissionsGranted`, which runs only if the request is granted.
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkUpdate();
        } else {//没权限就要申请
            requestPermissions("需要存储权限", PERMISSION_REQUEST,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
        final boolean fromPush = getIntent().getBooleanExtra("fromPush", false);
        final String path = getIntent().getStringExtra("path");
        Logger.e("fromPush===" + fromPush + "==path===" + path);
        // A push deep link is followed only when the intent is flagged as coming from a push and
        // carries a non-empty path.
        if (fromPush && !TextUtils.isEmpty(path)) {
            // Runs one second later on the UI thread via the pager, letting the home screen settle
            // before the target page opens on top of it.
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("schoolMaster/schoolTasks".equals(path)) {
                        JSONObject args = new JSONObject();
                        StringUtils.gotoWeb(SHomeActivity.this, ConstantsH5.SCHOOLMASTER_STARTEDQUICKLY, args);
                    } else {
                        Routers.open(SHomeActivity.this, "ast://" + path);
                    }
                }
            }, 1000);
        }
        // Registered before the first `bindDevice` call, so a token that arrives later still
        // triggers a report through `onBindDeviceTokenEvent`. Unregistered in `onDestroy`.
        EventBus.getDefault().register(this);
        bindDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the spinner before loading, so each return to the foreground reloads all home data
        // with visible progress. The layout is also handed to the presenter calls in `initData`.
        mSwipeRefreshLayout.setRefreshing(true);
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        changeStatusBar();
        mSHomePresenter = new SHomePresenter(this);
        // Header texts and avatar are filled only when teacher info is present. The lines below
        // read it without this check.
        if (teacherInfo != null) {
            mTv_user_name.setText(teacherInfo.getTeacherName());
            mTv_user_school.setText(teacherInfo.getInsName());
            ImageLoaderUtils.setImageViewResource(mIv_user_head, teacherInfo.getAvatar());
        }
        mViewPager = findViewById(R.id.viewPager);
        mCardPagerAdapter = new CardPagerAdapter();
        // Nine blank task cards fill the pager before data arrives, so the pager and its shadow
        // transformer have pages to lay out. `onQuickStartSuccess` later adds the real items.
        mCardPagerAdapter.addCardItem(new GetQuickStart.CtsBean());
        mCardPagerAdapter.addCardItem(new GetQuickStart.CtsBean());
        mCardPagerAdapter.addCardItem(new GetQuickStart.CtsBean());
        mCardPagerAdapter.addCardItem(new GetQuickStart.CtsBean());
        mCardPagerAdapter.addCardItem(new GetQuickStart.CtsBean());
        mCardPagerAdapter.addCardItem(new GetQuickStart.CtsBean());
        mCardPagerAdapter.addCardItem(new GetQuickStart.CtsBean());
        mCardPagerAdapter.addCardItem(new GetQuickStart.CtsBean());
        mCardPagerAdapter.addCardItem(new GetQuickStart.CtsBean());
        mViewPager.setAdapter(mCardPagerAdapter);
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardPagerAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // Only role type 2 sees the switch-role row in the drawer.
        mRl_switch_role.setVisibility(teacherInfo.getRoleType() == 2 ? View.VISIBLE : View.GONE);
        mTv_insName.setText(teacherInfo.getInsName());
        // One listener instance handles all three drawer rows by view id.
        onNavigationSelectedListener listener = new onNavigationSelectedListener(this);
        mRl_calendar.setOnClickListener(listener);
        mRl_switch_role.setOnClickListener(listener);
        mRl_master_setting.setOnClickListener(listener);
        calcHeightOfCard();
        loadTTF();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });


    }

    /**
     * Delivered on the main thread when a device token becomes available after `onCreate`,
     * retrying the report that `bindDevice` skipped for lack of a token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindDeviceTokenEvent(BindDeviceTokenEvent event){
        Logger.i("deviceToken = " + event);
        bindDevice();
    }

    /**
     * Reports the device token with the user id, institution id and platform "2" once per activity
     * instance. Nothing is sent while teacher info or the token is missing, or after a successful
     * report.
     */
    private void bindDevice(){
        String deviceToken = WeexApplication.getApplication().getDeviceToken();
        if(teacherInfo != null && !TextUtils.isEmpty(deviceToken)) {
            if(!hasBindDeviceInfo) {
                Map<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(teacherInfo.getUserId()));
                params.put("platform", "" + 2);
                params.put("clientid", deviceToken);
                params.put("institutionId", String.valueOf(teacherInfo.getInsId()));
                GSRequest.startRequest("https://school.service.example/godfather/headmaster/app/userdevice/report", params, new GSJsonCallback() {
                    @Override
                    protected void onSuccess(Object object) {
                        hasBindDeviceInfo = true;
                    }

                    @Override
                    public void onResponseSuccess(Response response, int flag, Object object) {

                    }
                });
            }
        }
    }

    private void changeStatusBar() {
        // Brands starting with "vivo" (case-sensitive) or "oppo" (any case) running below Android
        // M get 50 instead of 0 as the final alpha argument. All other devices get 0.
        if (!(Build.BRAND.startsWith("vivo") || (Build.BRAND.toLowerCase().startsWith("oppo"))) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColorForDrawerLayout(this, mDrawerLayout, ContextCompat.getColor(this, com.solvadex.R.color.white), 0);
        } else {
            StatusBarUtil.setColorForDrawerLayout(this, mDrawerLayout, ContextCompat.getColor(this, com.solvadex.R.color.white), 50);
        }
        // Switches the status bar to light mode to suit the white status bar color set above.
        StatusBarUtil.setLightMode(this);
    }


    /**
     * Starts three independent requests: quick-start tasks, institution overview, and the unread
     * message count of type 1. Their results arrive through separate callbacks in any order.
     */
    private void initData() {
        mSHomePresenter.quickStart(mSwipeRefreshLayout, teacherInfo.getInsId());
        mSHomePresenter.overView(mSwipeRefreshLayout, teacherInfo.getInsId());
        GSReq.INSTANCE.usermessage_getUnReadMsgNum(1, new GSReq.ModelCallback<Integer>() {
            @Override
            public void success(Integer result) {
                // Any positive unread count shows the dot; zero hides it.
                mDot_hasUnRead.setVisibility(result > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Sizes the cards to the screen width and scales their content from a 676px design width.
     */
    private void calcHeightOfCard() {
        // Example: width 1080px at density 3 gives 1080 - 90 = 990px, height 1021 * 990 / 676 =
        // 1495px by integer division, and a content scale of 990 / 676 ≈ 1.46.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Cast to LinearLayout params, so the quick-start card's parent must be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCv_quickStart.getLayoutParams();
        // Leaves 15dp on each side of the card.
        int width = (int) (displayMetrics.widthPixels - 2 * displayMetrics.density * 15);
        params.width = width;
        // Keeps the 676:1021 width-to-height ratio. The multiplication happens before the
        // division, keeping precision in integer math.
        params.height = 1021 * (width) / 676;
        mCv_quickStart.setLayoutParams(params);
        // The same params object is set on all three cards, so they share one size, and a change
        // to one card's params affects all three.
        mCv_introduce_organization.setLayoutParams(params);
        mCv_doubleTeacher.setLayoutParams(params);
        ObjectAnimator animator;
        // Each card's first child is scaled in both axes over 50ms, so the content keeps its
        // proportions at the new width.
        animator = ObjectAnimator.ofFloat(mCv_quickStart.getChildAt(0), "scaleX", width / 676f).setDuration(50);
        animator.start();
        ObjectAnimator.ofFloat(mCv_quickStart.getChildAt(0), "scaleY", width / 676f).setDuration(50).start();
        ObjectAnimator.ofFloat(mCv_introduce_organization.getChildAt(0), "scaleX", width / 676f).setDuration(50).start();
        ObjectAnimator.ofFloat(mCv_introduce_organization.getChildAt(0), "scaleY", width / 676f).setDuration(50).start();
        ObjectAnimator.ofFloat(mCv_doubleTeacher.getChildAt(0), "scaleX", width / 676f).setDuration(50).start();
        ObjectAnimator.ofFloat(mCv_doubleTeacher.getChildAt(0), "scaleY", width / 676f).setDuration(50).start();
    }


    private void loadTTF() {
        // Loaded from the app assets. A missing font file makes `createFromAsset` throw, so this
        // must stay in the assets folder under this exact name.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "DIN-Alternate-Bold.ttf");
        mTv_1.setTypeface(typeface);
        mTv_2.setTypeface(typeface);
        mTv_3.setTypeface(typeface);
        mTv_4.setTypeface(typeface);
        mTv_5.setTypeface(typeface);
        mTv_6.setTypeface(typeface);
        mTv_7.setTypeface(typeface);
        mTv_8.setTypeface(typeface);
    }

    /**
     * Chooses an action by the clicked view's id. Three cards each open a web page and log a click
     * id, the institution name opens the drawer, and the notice icon opens messages. Other ids do
     * nothing.
     */
    public void clickEvent(View v) {
        JSONObject args;
        switch (v.getId()) {
            case R.id.cv_quickStart:
                args = new JSONObject();
                StringUtils.gotoWeb(SHomeActivity.this, ConstantsH5.SCHOOLMASTER_STARTEDQUICKLY, args);
                GSLogUtil.collectClickLog(getPageId(),"ah_tasklist","");
                break;
            case R.id.cv_introduce_organization:
                args = new JSONObject();
                StringUtils.gotoWeb(SHomeActivity.this, ConstantsH5.SCHOOLMASTER_INSOVERVIEW, args);
                GSLogUtil.collectClickLog(getPageId(),"ah_jggk","");
                break;
            case R.id.cv_doubleTeacher:
                args = new JSONObject();
                StringUtils.gotoWeb(SHomeActivity.this, ConstantsH5.SCHOOLMASTER_SS_DETAIL, args);
                GSLogUtil.collectClickLog(getPageId(),"ah_ssgk","");
                break;
            case R.id.tv_insName:
                mDrawerLayout.openDrawer(GravityCompat.START);
                GSLogUtil.collectClickLog(getPageId(),"ah_personalcenter","");
                break;
            case R.id.iv_notice:
                Intent intent = new Intent(SHomeActivity.this, MessageActivity.class);
                // Type 1 matches the unread-count type queried in `initData`.
                intent.putExtra("EXTRA_URL_TYPE", 1);
                startActivity(intent);
                GSLogUtil.collectClickLog(getPageId(),"ah_message","");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs before unregistering from EventBus.
        mSHomePresenter.destory();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(String errorCode) {
        // Only error code "-1" hides the quick-start card. Any other code leaves the screen as it
        // was.
        if ("-1".equals(errorCode)) {
            mCv_quickStart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQuickStartSuccess(List<GetQuickStart.CtsBean> list) {
        // An empty or null list hides the quick-start card entirely.
        if (list == null || list.size() == 0) {
            mCv_quickStart.setVisibility(View.GONE);
        } else {
            mCv_quickStart.setVisibility(View.VISIBLE);
            this.mCv_quickStart.setVisibility(View.VISIBLE);
            // The real items go to the adapter, and `notifyDataSetChanged` makes the pager redraw.
            mCardPagerAdapter.addCardItems(list);
            mCardPagerAdapter.notifyDataSetChanged();
            if (list.size() > 0) {
                // Opens the pager on the first task not yet complete. With tasks [done, done,
                // open, open], it shows index 2. If all are complete, the last card is shown.
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).isTaskComplete()) {
                        mViewPager.setCurrentItem(i);
                        return;
                    }
                }
                mViewPager.setCurrentItem(list.size() - 1);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and shows the exit dialog instead of finishing the
        // activity. Other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST) {
            checkUpdate();
        }
    }

    @Override
    public void onOverViewSuccess(GetOverView overView) {
        if (overView != null) {
            GetOverView.DtOverViewBean dt = overView.getDtOverView();
            GetOverView.InsOverViewBean ins = overView.getInsOverView();
            // With no institution overview, the first four texts keep whatever they showed before.
            if (ins != null) {
                //1
                String avgBeishoukeTime = roundToScale(ins.getAveBeishoukeTime(), 1);
                // The label, newline and space take indices 0–12, so the values start at index 13.
                // Everything from there is orange, and only the average is enlarged and bold. For
                // example, average "2.5" and total "120" make "2.5h / 120h", with indices 13–15
                // large and bold.
                String content_1 = "备授课平均时长/总时长\n " + avgBeishoukeTime + "h / " + roundToScale(ins.getBeishoukeTime(), 0) + "h";
                int length = avgBeishoukeTime.length();
                SpannableString build = SpannableUtils.builder(content_1)
                        .setColor(Color.parseColor("#FF7900"), 13, content_1.length())
                        .setSize(50, false, 13, 13 + length)
                        .setBold(13, 13 + length)
                        .build();
                mTv_1.setText(build);
                //2
                String content_2 = "未使用备课人数\n " + roundToScale(ins.getUnUseCount(), 0);
                SpannableString build_2 = SpannableUtils.builder(content_2)
                        .setColor(Color.parseColor("#FF7900"), 9, content_2.length())
                        .setSize(50, false, 9, content_2.length())
                        .setBold(9, content_2.length())
                        .build();
                mTv_2.setText(build_2);
                //3
                String avgBeikeTime = roundToScale(ins.getAvgBeikeTime(), 1);
                // This label is one character shorter than the first, so styling starts at 12 and
                // covers only the average's digits.
                String content_3 = "备课平均时长/总时长\n " + avgBeikeTime + "h / " + roundToScale(ins.getBeikeTime(), 0) + "h";
                int length_3 = avgBeikeTime.length();
                SpannableString build_3 = SpannableUtils.builder(content_3)
                        .setColor(Color.parseColor("#FF7900"), 12, content_3.length())
                        .setSize(50, false, 12, 12 + length_3)
                        .setBold(12, 12 + length_3)
                        .build();
                mTv_3.setText(build_3);

                //4
                String avgShoukeTime = roundToScale(ins.getAvgShoukeTime(), 1);
                // Same layout as the lesson-prep text: values begin at index 12, and only the
                // average gets size and bold.
                String content_4 = "授课平均时长/总时长\n " + avgShoukeTime + "h / " + roundToScale(ins.getShoukeTime(), 0) + "h";
                int length_4 = avgShoukeTime.length();
                SpannableString build_4 = SpannableUtils.builder(content_4)
                        .setColor(Color.parseColor("#FF7900"), 12, content_4.length())
                        .setSize(50, false, 12, 12 + length_4)
                        .setBold(12, 12 + length_4)
                        .build();
                mTv_4.setText(build_4);
            }


            // Any value other than 1 hides both the double-teacher card and the calendar drawer
            // row. A value of 1 shows them, but a null breakdown then leaves the previous texts in
            // place.
            if (overView.getHasDtOverView() != 1) {
                mCv_doubleTeacher.setVisibility(View.GONE);
                mRl_calendar.setVisibility(View.GONE);
            } else {
                mCv_doubleTeacher.setVisibility(View.VISIBLE);
                mRl_calendar.setVisibility(View.VISIBLE);
                if (dt != null) {
                    //1
                    String content_1 = "未结课程数/全部\n " + dt.getNotEndCourseCount() + " / " + dt.getTotalCourseCount();
                    int notEndCourseDigits = dt.getNotEndCourseCount() == null ? 0 : dt.getNotEndCourseCount().length();
                    SpannableString build_1 = SpannableUtils.builder(content_1)
                            .setColor(Color.parseColor("#00D535"), 10, content_1.length())
                            .setSize(50, false, 10, 10 + notEndCourseDigits)
                            .setBold(10, 10 + notEndCourseDigits)
                            .build();
                    mTv_5.setText(build_1);
                    //2
                    String content_2 = "未结班级数/全部\n " + dt.getNotEndClassCount() + " / " + dt.getTotalClassCount();
                    int notEndClassDigits = dt.getNotEndClassCount() == null ? 0 : dt.getNotEndClassCount().length();
                    SpannableString build_2 = SpannableUtils.builder(content_2)
                            .setColor(Color.parseColor("#00D535"), 10, content_2.length())
                            .setSize(50, false, 10, 10 + notEndClassDigits)
                            .setBold(10, 10 + notEndClassDigits)
                            .build();

                    mTv_6.setText(build_2);
                    //3
                    String content_3 = "学生数\n " + dt.getStudentCount();
                    SpannableString build_3 = SpannableUtils.builder(content_3)
                            .setColor(Color.parseColor("#00D535"), 5, content_3.length())
                            .setSize(50, false, 5, content_3.length())
                            .setBold(5, content_3.length())
                            .build();
                    mTv_7.setText(build_3);
                    //4
                    String content_4 = "辅导教师数\n " + dt.getAssessTeacherCount();
                    SpannableString build_4 = SpannableUtils.builder(content_4)
                            .setColor(Color.parseColor("#00D535"), 7, content_4.length())
                            .setSize(50, false, 7, content_4.length())
                            .setBold(7, content_4.length())
                            .build();
                    mTv_8.setText(build_4);
                }
            }
        }
    }

    /**
     * Null, empty and "0" all give "0" with no decimals. Anything else is rounded half-up
     * to `scale` decimals, so "2.35" at 1 gives "2.4" and "12.5" at 0 gives "13". A non-numeric
     * string throws NumberFormatException.
     */
    private String roundToScale(String parameter, int scale) {
        // Checked before parsing, so the common empty and zero cases skip BigDecimal entirely.
        if (parameter == null || parameter.length() == 0 || "0".equals(parameter)) {
            return "0";
        } else {
            return new BigDecimal(parameter).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
        }
    }

    /**
     * Inner class, so it can read the outer `teacherInfo`, `getPageId` and `findViewById`
     * directly. Only the activity passed in is stored.
     */
    private class onNavigationSelectedListener implements View.OnClickListener {

        private BaseActivity mActivity;

        public onNavigationSelectedListener(BaseActivity activity) {
            this.mActivity = activity;
        }

        /**
         * The calendar and settings pages open with request codes 1001 and 1002. Switching role
         * passes the current teacher info to the teacher home page.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_calendar:
                    SchemeDispatcher.getInstance().jumpPage(mActivity, "ast://schoolMaster/calendar", 1001);
                    break;
                case R.id.rl_switch_role:
                    SchemeDispatcher.getInstance().gotoTeacherHomePage(mActivity, teacherInfo);
                    break;
                case R.id.rl_master_setting:
                    SchemeDispatcher.getInstance().jumpPage(mActivity, "ast://schoolMaster/ssetting", 1002);
                    GSLogUtil.collectClickLog(getPageId(),"ah_switchaccount","");
                    break;
            }
            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        }
    }
}
