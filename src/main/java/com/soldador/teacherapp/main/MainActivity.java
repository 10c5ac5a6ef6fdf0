/*
 * Runs a four-tab home screen: a ViewPager of home, lesson-preparation, study-info and mine
 * fragments, switched through selectTable. selectTable retitles the shared title bar, toggles a
 * red unread dot and logs page statistics. onCreate binds views with the generated binder and
 * builds the first two fragments at once; the last two arrive only after the module-list request
 * returns. A CountDownLatch links the runnable posted in initFragment to sendStatisticLog, so the
 * home tab is selected only after the latch is released. Video upload progress arrives as EventBus
 * events and is mirrored both into a collapsible floating badge and into the stored VideoBean.
 */
package com.soldador.teacherapp.main;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.renvitix.shortvideo.AxxShortVideoManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.soldador.application.Constants;
import com.soldador.application.StatisticsDictionary;
import com.soldador.application.WeexApplication;
import com.soldador.base.BaseActivity;
import com.soldador.base.BaseFragment;
import com.soldador.base.BaseMainPageFragment;
import com.soldador.base.adapter.GSFragmentViewPagerAdapter;
import com.soldador.base.utils.SchemeDispatcher;
import com.soldador.base.utils.ViewUtil;
import com.soldador.bean.LoginEvent;
import com.soldador.bean.ModuleListBean;
import com.soldador.bean.ResultBean;
import com.soldador.bean.SubjectBean;
import com.soldador.bean.TeacherInfoModel;
import com.soldador.bean.UserAuthorityBean;
import com.soldador.bean.event.BindDeviceTokenEvent;
import com.soldador.bean.event.ClassAddressBookEvent;
import com.soldador.schoolmaster.dialog.AccountAppealingDialog;
import com.soldador.schoolmaster.dialog.PosterDialog;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.MessageActivity;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.aiInteractive.AIInteractiveActivity;
import com.soldador.teacherapp.beikefunction.MyDownLoadListActivity;
import com.soldador.teacherapp.correcthomework.LessonDetailActivity;
import com.soldador.teacherapp.doubleteacher.QRCodeReaderActivity;
import com.soldador.teacherapp.videoupload.UploadVideoActivity;
import com.soldador.teacherapp.videoupload.VideoBean;
import com.soldador.teacherapp.videoupload.event.EventUploadPause;
import com.soldador.teacherapp.videoupload.event.EventUploadProgress;
import com.soldador.teacherapp.videoupload.event.EventUploadSuccess;
import com.soldador.util.DataSaveUtil;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.SPUtils;
import com.soldador.util.SVProgressHUD;
import com.soldador.util.Utils;
import com.soldador.util.net.BaseCallback;
import com.soldador.util.net.GSRequestWrapper;
import com.soldador.util.net.request.GSReq;
import com.soldador.view.WheelDialogFeedback;
import com.soldador.webresource_uploader.WebResourceUploader;
import com.soldador.weex.module.WXGSTeacherModule;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.LangUtil;
import com.solvadex.utils.TypeValue;
import com.solvadex.utils.update.bean.UpdateEventBean;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Request;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * The view fields below are filled by MainActivity$$ViewBinder during ButterKnife.bind in
     * onCreate and must not be read before that call.
     */
    Button btnHome;
    Button btnBeike;
    TextView btnMsg;
    TextView tvNewMsg;
    Button btnMine;
    RelativeLayout rlHome;
    RelativeLayout rlBeike;
    RelativeLayout rlMsg;
    RelativeLayout rlMine;
    View viewLine;
    View iv_title_chooser;
    View iv_go_ai_prepare;
    ImageView mIvPortrait;
    TextView mTvTitleText;

    View llProgress;
    View ivProgress;
    View ivUploadProgressFinish;
    View flProgress;
    ProgressBar progressBarUpload;
    TextView tvUploadProgress;

    private BaseMainPageFragment homeFragment;
    private PrepareLessonsFragment prepareLessionFragment;
    private BaseMainPageFragment studyInfoFragment;
    private BaseMainPageFragment mineFragment;
    private List<BaseFragment> mFragments;
    private ViewPager mViewPager;
    /**
     * Released by sendStatisticLog; the runnable posted from initFragment waits on it before
     * selecting the home tab.
     */
    private CountDownLatch countDownLatch;
    private String currentPad;
    public static final int GET_MESSAGE = 5;
    public static final int CHANGE_TAB = 6;
    public static final String LINK_AI_RESOURCE_PUSH = "AIResourcePush";
    public static final String LINK_COACH_DISTRIBUTION_CLASS = "FdDistributionClass";
    public static final String LessonDetail = "correctResult";
    public static final String adjustClass = "adjustClass";
    public static final String creatClass = "creatClass";
    public static final String endClass = "endClass";
    public static final String planClass = "planClass";
    public static String mainClassId = "";
    public static String mainClassName = "";
    public static String smallClassId = "";
    private boolean isFirstVisible = true;
    /**
     * Process-wide flag that is set only after the bind-device-token request succeeds.
     * bindDeviceToken returns early once it is true, so later token events or permission grants do
     * not send the token again.
     */
    public static volatile boolean alreadyBindDeviceToken = false;

    /**
     * Holds the module list returned in initFragment and stays null until that request succeeds.
     */
    public static ModuleListBean moduleListBean;
    private ImageView redPoint;
    /**
     * Unread-message state written by getMsgNum. showRedPoint applies it only while the home page
     * is current.
     */
    private boolean hasMessage = false;
    /**
     * Whether the scan entry may show, taken from the user-authority response. setMinePageTitle
     * turns it into the left QR icon.
     */
    private boolean hasScan = false;

    /**
     * 切换页签，并按参数刷新备课页
     */
    public void selectTable(int subject, JSONObject jsonObject) {
        // A bkInfo key only reloads the preparation tab, and only if that tab has already been
        // shown once. A fromCard source instead passes the card's fields straight to initData,
        // with bookVersionId handed over third, ahead of classTypeId. This data work happens
        // before selectTable(subject), so it runs even when subject is already the current tab and
        // the switch itself is skipped.
        if (jsonObject.containsKey("bkInfo")) {
            if (!prepareLessionFragment.isFirstVisible()) {
                prepareLessionFragment.initData();
            }
        } else if (jsonObject.containsKey("source")
                && jsonObject.getString("source").equalsIgnoreCase("fromCard")) {
            int gradeId = jsonObject.getIntValue("gradeId");
            int period = jsonObject.getIntValue("period");
            int examAreaId = jsonObject.getIntValue("examAreaId");
            int classTypeId = jsonObject.getIntValue("classTypeId");
            int lessonNum = jsonObject.getIntValue("lessonNum");
            int subjectId = jsonObject.getIntValue("subjectId");
            int bookVersionId = jsonObject.getIntValue("bookVersionId");
            prepareLessionFragment.initData(gradeId, period, bookVersionId, classTypeId, lessonNum, subjectId);
        }
        selectTable(subject);
    }

    private void testRouter() {
        Intent intent = new Intent(this, AIInteractiveActivity.class);
        intent.putExtra("EXTRA_TITLE", "首次");
        intent.putExtra("EXTRA_TYPE", 1);
        intent.putExtra("teacherId", Constants.teacherInfo.getTeacherId());
        startActivity(intent);
    }

    /**
     * Counting down releases the tab-selection runnable posted by initFragment. The latch starts
     * at 1, so only the first call changes anything, and later calls only log.
     */
    @Override
    protected void sendStatisticLog() {
        // 放行 initFragment 中等待选中首页的任务
        countDownLatch.countDown();

        // Logs the page id of the current tab; while previousIndex is still -1, no case matches
        // and nothing is logged. Tab 2 logs a web page id unless the study fragment is the native
        // variant.
        switch (previousIndex) {
            case 0:
                GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(NAHomeFragmentV2.class));
                break;
            case 1:
                GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(PrepareLessonsFragment.class));
                break;
            case 2:
                if (studyInfoFragment instanceof NAStudyInfoFragment) {
                    GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(NAStudyInfoFragment.class));
                } else {
                    GSStatisticUtil.collectPageLog(StatisticsDictionary.getWebPageId("studylearning.web.js"));
                }
                break;
            case 3:
                GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(NAMineFragment.class));
                break;
        }
    }

    /**
     * Index of the last selected tab. -1 means none yet, so the first selectTable(0) is never
     * skipped.
     */
    int previousIndex = -1;

    /**
     * Shared tab switch for button clicks, events and new intents. It updates button selection,
     * title bar, red dot, header buttons and statistics, then moves the pager. The title bar is
     * shared by all tabs, so each case must reset every part that other cases change.
     */
    private void selectTable(int index) {
        // Calling with the current index does nothing, so repeated taps don't re-run refreshUI or
        // getMsgNum and don't log a second page view.
        if (index == previousIndex){
            //防止切换重复切换相同
            return;
        }
        previousIndex = index;

        // Deselects all four buttons before the case marks one, so for indexes 0 to 3 exactly one
        // button stays selected.
        clearSelectState();
        switch (index) {
            case 0:
                btnHome.setSelected(true);
                // Each time home becomes current, it reloads the home fragment from index.web.js
                // under H5FileHttpString and fetches the unread count again.
                homeFragment.refreshUI(Constants.H5FileHttpString + "index.web.js");
                getMsgNum();


                GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(NAHomeFragmentV2.class));
                // Set directly here because showRedPoint checks the pager's current item, which
                // becomes 0 only on the next line. setMinePageTitle then applies the same state
                // again through showRedPoint.
                redPoint.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
                mViewPager.setCurrentItem(0);
                // The home title shows the portrait, the message icon on the right and, when
                // hasScan is true, the QR icon on the left.
                setMinePageTitle();
                whetherShowFeedbackButton();
                viewLine.setVisibility(View.GONE);
                getTitleController().getTitle().setBackgroundColor(0xFFF7F9FE);
                //底部按钮都需要隐藏
                hideBtns();

                break;
            case 1:
                btnBeike.setSelected(true);
                // The title is the stored subject name. The dot shows only when userInfo holds
                // have_not_read; that flag is cleared when the right icon is tapped from a tab
                // other than home.
                String subjectname = SPUtils.getTeacherSubject();
                redPoint.setVisibility(View.GONE);
                setTitleBar(-1, subjectname, "", "", -1);
                showOrHidePortrait(false);
                if(userInfo!=null && userInfo.getBoolean("have_not_read",false)){
                    redPoint.setVisibility(View.VISIBLE);
                }
                // The subject chooser appears only with two or more subjects, the same condition
                // under which onCreate builds wheelDialog. An empty list, or one not loaded yet,
                // hides it.
                if (LangUtil.isEmpty(listSubject) || listSubject.size() <= 1) {
                    iv_title_chooser.setVisibility(View.GONE);
                } else {
                    iv_title_chooser.setVisibility(View.VISIBLE);
                }

                // The AI-prepare entry can show only on this tab; the other tabs hide it through
                // hideBtns.
                showAIPrepare();

                GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(PrepareLessonsFragment.class));
                mViewPager.setCurrentItem(1);
                getTitleController().hideRightSecondIcon();
                viewLine.setVisibility(View.VISIBLE);
                getTitleController().getTitle().setBackgroundColor(Color.WHITE);

                break;
            case 2:
                btnMsg.setSelected(true);

                setTitleBar(-1, "学情", "", "", -1);
                showOrHidePortrait(false);

                // The web variant needs its WebView resized when it becomes visible. Which variant
                // exists depends on the module list loaded in initFragment.
                if (studyInfoFragment instanceof NAStudyInfoFragment) {
                    GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(NAStudyInfoFragment.class));
                } else if (studyInfoFragment instanceof StudyInfoFragment) {
                    ((StudyInfoFragment) studyInfoFragment).resizeWebView();
                    GSStatisticUtil.collectPageLog(StatisticsDictionary.getWebPageId("studylearning.web.js"));
                }
                mViewPager.setCurrentItem(2);
                redPoint.setVisibility(View.GONE);
                getTitleController().hideRightSecondIcon();
                viewLine.setVisibility(View.VISIBLE);
                getTitleController().getTitle().setBackgroundColor(Color.WHITE);


                //底部按钮都需要隐藏
                hideBtns();

                break;
            case 3:
                btnMine.setSelected(true);

                setTitleBar(-1, "我的", "", "", -1);
                showOrHidePortrait(false);
                GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(NAMineFragment.class));
                redPoint.setVisibility(View.GONE);
                mViewPager.setCurrentItem(3);
                getTitleController().hideRightSecondIcon();
                viewLine.setVisibility(View.GONE);
                getTitleController().getTitle().setBackgroundColor(Color.WHITE);

                //底部按钮都需要隐藏
                hideBtns();

                break;
        }

    }

    /**
     * 设置是否显示人像
     */
    private void showOrHidePortrait(boolean isShowPortrait) {
        if (isShowPortrait) {
            mIvPortrait.setVisibility(View.VISIBLE);
            mTvTitleText.setVisibility(View.GONE);
        } else {
            mIvPortrait.setVisibility(View.GONE);
            mTvTitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置用户头像
     */
    public void setUserAvatar(String url) {
        // Loads the URL into the portrait view with a circle crop; Glide ties the request to the
        // view's context.
        Glide.with(mIvPortrait.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mIvPortrait);
    }

    //自动生成配备的入口是否要显示
    protected void showAIPrepare() {
        // Visibility follows shouldShowAIPrepareBtn, which defaults to false.
        if (shouldShowAIPrepareBtn) {
            iv_go_ai_prepare.setVisibility(View.VISIBLE);
        } else {
            iv_go_ai_prepare.setVisibility(View.GONE);
        }
    }


    //底部按钮都需要隐藏
    private void hideBtns() {
        iv_title_chooser.setVisibility(View.GONE);
        // Drops the chooser's click listener as well as hiding it.
        iv_title_chooser.setOnClickListener(null);
        iv_go_ai_prepare.setVisibility(View.GONE);
    }

    /**
     * 根据当前用户的身份，显示或隐藏反馈按钮
     */
    private void whetherShowFeedbackButton() {
        // The second right icon, whose handler is set in initView, shows only for users on the
        // feedback white list.
        if (Utils.isInFeedbackWhiteList(this)) {
            getTitleController().showRightSecondIcon();
        } else {
            getTitleController().hideRightSecondIcon();
        }
    }

    /**
     * Used while the badge is expanded: opens the upload page with the stored current video.
     */
    View.OnClickListener goToUploadPage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(MainActivity.this, UploadVideoActivity.class);
            intent.putExtra("EXTRA_VIDEO", SPUtils.getVideoCurrent());
            startActivity(intent);
        }
    };

    /**
     * Used while the badge is collapsed: a tap only expands it.
     */
    View.OnClickListener goToNormal = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            expandProgressDialog();
        }
    };

    /**
     * Expands the floating upload badge to 60dp, shows the progress frame and makes a tap open the
     * upload page. After 3000 ms it collapses the badge to 16dp, shows only the icon and makes a
     * tap expand it again. Each call posts its own collapse and none is cancelled, so the earliest
     * pending collapse decides when the badge shrinks.
     */
    private void expandProgressDialog() {
        ViewGroup.LayoutParams layoutParams = llProgress.getLayoutParams();
        layoutParams.width = TypeValue.dp2px(60);
        llProgress.setLayoutParams(layoutParams);
        ivProgress.setVisibility(View.GONE);
        flProgress.setVisibility(View.VISIBLE);
        llProgress.setOnClickListener(goToUploadPage);
        llProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = llProgress.getLayoutParams();
                layoutParams.width = TypeValue.dp2px(16);
                llProgress.setLayoutParams(layoutParams);
                llProgress.setOnClickListener(goToNormal);
                ivProgress.setVisibility(View.VISIBLE);
                flProgress.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    protected void initView() {
        super.initView();
        // Created here, before initFragment posts the runnable that waits on it, which is why
        // initView must run first in onCreate.
        countDownLatch = new CountDownLatch(1);
        getTitleController().getIv_title_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title icon opens the QR scanner and asks for the camera permission
                // first when it is missing; a grant continues in onPermissionsGranted.
                if (hasPermissions(Manifest.permission.CAMERA)) {
                    gotoCaptureActivity();
                } else {
                    requestPermissions("请求照相机权限", PERMISSION_REQUEST_CAMERA,
                            Manifest.permission.CAMERA);
                }
            }
        });
        // Handler for the second right icon; whetherShowFeedbackButton decides whether that icon
        // is visible.
        getTitleController().setRightSecondIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXGSTeacherModule.doGoToQiyu(MainActivity.this);
            }
        });
        redPoint = findViewById(R.id.redPoint);
        mViewPager = findViewById(R.id.vp_items);
        // The AI-prepare icon opens AIPrepareLessonActivity; selectTable manages its visibility
        // per tab.
        iv_go_ai_prepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AIPrepareLessonActivity.class);
                startActivity(intent);
            }
        });
        // Restores the upload badge when a video is already stored as current. A null progress
        // shows 0; otherwise the stored text is shown and parsed for the bar. In both cases a tap
        // is set to expand the badge.
        VideoBean videoCurrent = SPUtils.getVideoCurrent();
        if (videoCurrent != null && videoCurrent.videoPath != null) {
            llProgress.setVisibility(View.VISIBLE);
            if (videoCurrent.progress == null) {
                try {
                    tvUploadProgress.setText("0");
                    progressBarUpload.setProgress(0);
                    llProgress.setOnClickListener(goToNormal);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    tvUploadProgress.setText((videoCurrent.progress));
                    progressBarUpload.setProgress(Integer.parseInt(videoCurrent.progress));
                    llProgress.setOnClickListener(goToNormal);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载首页各页签
     */
    private void initFragment() {
        // Tabs 0 and 1 are created at once. Tabs 2 and 3, the adapter and the first tab selection
        // all wait for the module-list response, so the pager stays empty until that response
        // succeeds.
        mFragments = new ArrayList<>();

        // Base URL for the tabs; each tab replaces "index" with its own word. For example, a
        // stored ".../index.html" becomes ".../prepare.html" for the preparation tab and
        // ".../mine.html" for the mine tab.
        final String url = DataSaveUtil.getSharedPreference(context, "url", "url");

        homeFragment = new NAHomeFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        homeFragment.setArguments(bundle);
        mFragments.add(homeFragment);

        prepareLessionFragment = new PrepareLessonsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", url.replace("index", "prepare"));
        prepareLessionFragment.setArguments(bundle2);
        mFragments.add(prepareLessionFragment);

        // The callback builds the rest of the UI, so selectTable(0) runs only after onSuccess. If
        // home_moduleList returns false, the teacher is logged out instead.
        final boolean booleanRequest = GSReq.INSTANCE.home_moduleList(teacherInfo, new GSJsonCallback<ModuleListBean>() {
            @Override
            protected void onSuccess(ModuleListBean moduleList) {
                MainActivity.moduleListBean = moduleList;
                // doubleClassType 1 selects the web StudyInfoFragment, which gets the prepare url.
                // Any other value uses the native NAStudyInfoFragment without arguments.
                if (moduleList.getDoubleClassType() == 1) {
                    studyInfoFragment = new StudyInfoFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("url", url.replace("index", "prepare"));
                    studyInfoFragment.setArguments(bundle3);
                } else {
                    studyInfoFragment = new NAStudyInfoFragment();
                }
                mFragments.add(studyInfoFragment);

                mineFragment = new NAMineFragment();

                Bundle bundle2 = new Bundle();
                bundle2.putString("url", url.replace("index", "mine"));
                mineFragment.setArguments(bundle2);
                mFragments.add(mineFragment);
                GSFragmentViewPagerAdapter gsFragmentViewPagerAdapter = new GSFragmentViewPagerAdapter(getSupportFragmentManager(), mFragments);
                mViewPager.setAdapter(gsFragmentViewPagerAdapter);
                // Setting the offscreen limit to the tab count (4) keeps every fragment alive when
                // switching tabs.
                mViewPager.setOffscreenPageLimit(mFragments.size());
                // Posted after the adapter is set. The runnable blocks on the latch until
                // sendStatisticLog counts it down, then selects home. If interrupted, it restores
                // the interrupt flag and still selects home.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            LOGGER.log(getClass().getSimpleName(),e);
                            Thread.currentThread().interrupt();
                        }
                        selectTable(0);
                    }
                });
            }
        });
        if (!booleanRequest) {
            SchemeDispatcher.teacherLogout();
        }
    }

    /**
     * Re-reads the stored video on every resume and redraws the badge from it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUploadingStatus();
        if (!isFirstVisible) {
            isFirstVisible = true;
        }

    }

    /**
     * Shows and expands the badge when a current video with a path exists, and hides it otherwise.
     * The badge is drawn blue when uploadStatus is 0 or progress is "100", and red for any other
     * status.
     */
    private void refreshUploadingStatus() {
        VideoBean videoCurrent = SPUtils.getVideoCurrent();
        if (videoCurrent != null && !TextUtils.isEmpty(videoCurrent.videoPath)) {
            llProgress.setVisibility(View.VISIBLE);
            expandProgressDialog();
            if (AxxShortVideoManager.uploadStatus == 0 || TextUtils.equals(videoCurrent.progress, "100")) {
                llProgress.setBackgroundResource(R.drawable.corners_upload_progress_blue);
                ivProgress.setBackgroundResource(R.mipmap.icon_upload_polygon);
            } else {
                llProgress.setBackgroundResource(R.drawable.corners_upload_progress_red);
                ivProgress.setBackgroundResource(R.mipmap.icon_upload_polygon_red);
            }
            // At "100" the finish icon replaces the percentage text; lower progress leaves both
            // views as they were.
            if (TextUtils.equals(videoCurrent.progress, "100")) {
                ivUploadProgressFinish.setVisibility(View.VISIBLE);
                tvUploadProgress.setVisibility(View.GONE);
            }
        } else {
            llProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Routes the binder's clicks by view id. The home button applies hasMessage to the dot again,
     * while the other tabs force it hidden.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                selectTable(0);
                showRedPoint(hasMessage);
                break;
            case R.id.btn_mine:
                selectTable(3);
                showRedPoint(false);
                break;
            case R.id.btn_beike:
                selectTable(1);
                showRedPoint(false);
                break;
            case R.id.btn_msg:
                selectTable(2);
                showRedPoint(false);
                break;
            case R.id.iv_title_right:
                // From home, the right icon opens messages and clears hasMessage locally. From any
                // other tab, it clears the stored have_not_read flag, hides the dot and opens the
                // download list.
                if (mViewPager.getCurrentItem() == 0) {//如果是首页状态下
                    gotoMessagePage();
                    hasMessage = false;
                } else {
                    // commit writes the change synchronously before the download list is started.
                    SharedPreferences.Editor editor = userInfo.edit();//获取编辑器
                    editor.putBoolean("have_not_read", false);
                    editor.commit();
                    redPoint.setVisibility(View.GONE);
                    Intent intent = new Intent(context, MyDownLoadListActivity.class);
                    context.startActivity(intent);
                }

                break;
            default:
        }
    }

    private void clearSelectState() {
        btnHome.setSelected(false);
        btnBeike.setSelected(false);
        btnMsg.setSelected(false);
        btnMine.setSelected(false);
    }


    private void gotoMessagePage() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    @Override
    protected void onStop() {
        super.onStop();
        isFirstVisible = false;
    }

    /**
     * A login event with status 1 returns to the home tab; previousIndex makes this a no-op when
     * home is already current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event.getStatus() == 1) {
            selectTable(0);
        }
    }

    /**
     * Back always opens the exit dialog and consumes the key, so this method never passes a back
     * press to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitDialog();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new intent delivered to this running activity switches to home and fetches the scan
     * permission again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTable(0);
        getHasScanPermission();
        LogUtil.i("onNewIntent+getHasScanPermission");
    }

    /**
     * Update events: type 5 fetches the unread count again, type 6 goes home, and type 1 or any
     * other type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRnUpdateEvent(UpdateEventBean event) {
        LogUtil.i("开始检查：接收到RN升级成功事件");
        if (event != null && event.getType() == 1) {
        } else if (event != null && event.getType() == 5) {
            getMsgNum();
        } else if (event != null && event.getType() == 6) {
            selectTable(0);
        }
    }


    /**
     * Subject picker built in onCreate only when more than one subject comes back; it stays null
     * otherwise.
     */
    protected WheelDialogFeedback wheelDialog;
    private static final int PERMISSION_REQUEST = 125;
    private static final int PERMISSION_REQUEST_CAMERA = 60;
    /**
     * Starts empty and is replaced by the subject response; selectTable reads its size to decide
     * whether to show the chooser.
     */
    protected ArrayList<SubjectBean> listSubject = new ArrayList<>();

    /**
     * The order matters. bind fills the view fields, initView creates the latch and reads views,
     * and only then can initFragment, getMsgNum and the other requests use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        TAG="MainActivity";
        Constants.projectName="ata";

        initView();
        initFragment();
        getMsgNum();
        getHasScanPermission();
        // Stores the teacher's subjects. With two or more, a wheel dialog is built, and tapping
        // the title opens it, but only while the preparation tab's button is selected.
        GSReq.INSTANCE.bkApp_getSubject(teacherInfo, new GSReq.ModelCallback<ArrayList<SubjectBean>>() {
            @Override
            public void success(ArrayList<SubjectBean> listSubject) {
                MainActivity.this.listSubject = listSubject;
                if (!LangUtil.isEmpty(listSubject) && listSubject.size() > 1) {
                    wheelDialog = new WheelDialogFeedback(new WheelDialogFeedback.ChooseSubjectListener() {
                        @Override
                        public void onChooseed(SubjectBean str) {
                            // A choice updates the title, stores the subject id and name, and
                            // reloads the preparation fragment.
                            getTitleController().getTv_title_text().setText(str.getName());
                            SPUtils.putInt(WeexApplication.getApplication(), "subject_id", str.getId());
                            SPUtils.setTeacherSubject(str.getName());
                            // 刷新教案库界面
                            prepareLessionFragment.refreshUI("");
                        }
                    }, MainActivity.this, listSubject);
                    // Enlarges the title's touch area by 30dp through its grandparent.
                    ViewUtil.setTouchDelegateInGrandparent(getTitleController().getTv_title_text(), TypeValue.dp2px(30));
                    getTitleController().getTv_title_text().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (btnBeike.isSelected()) {
                                // Preselects the subject currently shown in the title.
                                wheelDialog.setCurrentItem(getTitleController().getTv_title_text().getText().toString());
                                wheelDialog.show();
                            }
                        }
                    });
                }
            }
        });

        // Registered here and unregistered in onDestroy. The handlers are not sticky, so events
        // posted before this line are not delivered.
        EventBus.getDefault().register(this);
        WebResourceUploader.setLongClickTriggerView(btnBeike, this);
        // If storage permission is already granted, the update check and device-token binding run
        // now; otherwise they wait for onPermissionsGranted with PERMISSION_REQUEST.
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkUpdate();
            String deviceToken = WeexApplication.getApplication().getDeviceToken();
            if (teacherInfo != null && deviceToken != null) {
                bindDeviceToken(deviceToken, teacherInfo);
            }
        } else {
            requestPermissions("需要存储权限", PERMISSION_REQUEST, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }

        doStatisticRecord();
        getPushMessage();

        InAppMessageManager.getInstance(this).showCardMessage(this, "main", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onClose() {
                LogUtil.d("card message close");
            }
        });
        // Shows the assist tip poster when the auth list's text, such as "[2, 3]", contains "2"
        // and the stored read status is "0".
        if(teacherInfo!=null && teacherInfo.getTeacherAuth() != null && Arrays.toString(teacherInfo.getTeacherAuth().toArray()).contains("2") && "0".equals(SPUtils.getAssistTipReadStatus())) {
            //显示图片
            ArrayList<String> urls = new ArrayList<>();
            urls.add(String.valueOf(R.mipmap.ad_assist_tip));
            PosterDialog.Companion.showDialog(this, urls, PosterDialog.Companion.getTYPE_ASSIST_TIP());
        }
        // 账号申述提示
        if(teacherInfo!=null && teacherInfo.getTeacherAuth() !=null && Arrays.toString(teacherInfo.getTeacherAuth().toArray()).contains("2") && "0".equals(SPUtils.getAccountAppealingReadStatus())){
            AccountAppealingDialog.Companion.showDialog(this);
        }
    }

    /**
     * Sends one role click log for the home page. Role 1 logs "L". Role 2 logs "T+A", "A" or "T"
     * depending on which of "2" and "3" the auth list holds. Role 0, other roles, and role 2 with
     * neither value or a null list log nothing.
     */
    public void doStatisticRecord() {
        if (null == teacherInfo) {
            return;
        }

        //首页角色统计
        switch (teacherInfo.getCurrentRole()) {
            case 0:
                break;
            case 1:
                com.soldador.util.GSStatisticUtil.collectClickLog(
                        StatisticsDictionary.getNativePageId(NAHomeFragmentV2.class), "at_Home_Role", "L");
                break;
            case 2:
                if (teacherInfo.getTeacherAuth() == null) {
                    break;
                }
                if (teacherInfo.getTeacherAuth().contains("2") && teacherInfo.getTeacherAuth().contains("3")) {
                    com.soldador.util.GSStatisticUtil.collectClickLog(
                            StatisticsDictionary.getNativePageId(NAHomeFragmentV2.class), "at_Home_Role", "T+A");

                } else if (teacherInfo.getTeacherAuth().contains("2")) {
                    com.soldador.util.GSStatisticUtil.collectClickLog(
                            StatisticsDictionary.getNativePageId(NAHomeFragmentV2.class), "at_Home_Role", "A");
                } else if (teacherInfo.getTeacherAuth().contains("3")) {
                    com.soldador.util.GSStatisticUtil.collectClickLog(
                            StatisticsDictionary.getNativePageId(NAHomeFragmentV2.class), "at_Home_Role", "T");
                }
                break;
        }

    }

    /**
     * 得到跳转参数，延迟跳转到对应页面
     */
    private void getPushMessage() {
        // Reads the launch intent's path and acts after 1000 ms on mHandler. It opens the lesson
        // detail, or the message page for either of the two push links, and hands any other path,
        // null included, to SchemeDispatcher.jumpPage.
        final String path = getIntent().getStringExtra("path");
        if (LessonDetail.equals(path)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LessonDetailActivity.Param param = (LessonDetailActivity.Param) getIntent().getSerializableExtra("param");
                    LessonDetailActivity.actionStart(MainActivity.this, param);
                }
            }, 1000);
        } else if (LINK_COACH_DISTRIBUTION_CLASS.equals(path) ||
                LINK_AI_RESOURCE_PUSH.equals(path)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoMessagePage();
                }
            }, 1000);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    com.soldador.base.utils.SchemeDispatcher.jumpPage(MainActivity.this, path);
                }
            }, 1000);
        }
    }

    private void getHasScanPermission() {
        if (null == teacherInfo) {
            return;
        }
        Map<String, String> pares = new HashMap<>();
        pares.put("institutionId", teacherInfo.getInsId() + "");
        pares.put("userId", teacherInfo.getUserId() + "");
        // On success, it stores the authority model, enables the scan entry when isScan is 1,
        // dismisses the progress HUD and posts a ClassAddressBookEvent. On error, it only
        // dismisses the HUD.
        GSReq.INSTANCE.home_userAuthority(teacherInfo, new GSJsonCallback<UserAuthorityBean>() {
            @Override
            protected void onSuccess(UserAuthorityBean userAuthorityBean) {
                Utils.setCurrentUserModelList(MainActivity.this, userAuthorityBean);
                showScanView(userAuthorityBean.getIsScan() == 1);
                SVProgressHUD.dismiss(context);
                ClassAddressBookEvent event = new ClassAddressBookEvent();
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResponseError(Response response, int id, String error) {
                super.onResponseError(response, id, error);
                SVProgressHUD.dismiss(context);
            }
        });
    }

    public ImageView getRedPoint() {
        return redPoint;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindDeviceTokenEvent(BindDeviceTokenEvent event) {
        Logger.i("deviceToken = " + event);
        // Binding needs both a token and a logged-in teacher; bindDeviceToken still skips it once
        // a bind has succeeded.
        if (null != event && null != event.getDeviceToken() && null != teacherInfo) {
            Logger.i("deviceToken" + event +teacherInfo.getTeacherId());
            bindDeviceToken(event.getDeviceToken(), teacherInfo);
        }


    }

    /**
     * Posts the token, with teacherId when available, to the bind endpoint. Only success sets
     * alreadyBindDeviceToken, so after an error or failure a later call tries again.
     */
    private void bindDeviceToken(final String deviceToken, TeacherInfoModel teacherInfoModel) {
        if (alreadyBindDeviceToken) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("clientid", deviceToken);
        params.put("platform", "2");
        if (teacherInfoModel != null)
            params.put("teacherId", teacherInfoModel.getTeacherId() + "");
        GSRequestWrapper.getInstance().post(Constants.POST_BIND_DEVICETOKEN, params, new BaseCallback<ResultBean>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSucess(Response response, ResultBean resultBean) {
                Log.i("绑定", "绑定");
                alreadyBindDeviceToken = true;
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    /**
     * 请求未读消息数量
     */
    public void getMsgNum() {
        // Asks for the unread count and stores whether it is above zero. For example, 3 unread
        // while on tab 1 sets hasMessage but keeps the dot hidden until home is selected again.
        GSReq.INSTANCE.usermessage_getUnReadMsgNum(0, new GSReq.ModelCallback<Integer>() {
            @Override
            public void success(Integer integer) {
                if (integer > 0) {
                    hasMessage = true;
                    showRedPoint(hasMessage);
                } else {
                    hasMessage = false;
                    showRedPoint(hasMessage);
                }
            }
        });
    }


    /**
     * Configures the home tab's title: the QR icon on the left when hasScan is true, the message
     * icon on the right, and the portrait instead of text.
     */
    private void setMinePageTitle() {
        setTitleBar(hasScan ? R.mipmap.qr_code : -1, "", "", "", R.mipmap.ic_message);
        showOrHidePortrait(true);
        showRedPoint(hasMessage);

    }

    /**
     * Visible only when show is true and the pager is on page 0.
     */
    private void showRedPoint(boolean show) {
        redPoint.setVisibility((show && mViewPager.getCurrentItem() == 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates the title right away only if home is current; otherwise setMinePageTitle picks up
     * hasScan the next time home is selected.
     */
    private void showScanView(boolean has) {
        hasScan = has;
        if (mViewPager.getCurrentItem() == 0) {
            setMinePageTitle();
        }
    }

    private void gotoCaptureActivity() {
        startActivityForResult(new Intent(this, QRCodeReaderActivity.class), 114);
    }

    /**
     * PERMISSION_REQUEST completes the update check and token binding that onCreate deferred; the
     * camera request code opens the scanner.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST) {
            checkUpdate();
            String deviceToken = WeexApplication.getApplication().getDeviceToken();
            if (teacherInfo != null && deviceToken != null) {
                bindDeviceToken(deviceToken, teacherInfo);
            }
        } else if (requestCode == PERMISSION_REQUEST_CAMERA) {
            gotoCaptureActivity();
        }
    }

    /**
     * Only a camera denial shows an explanation dialog; other denials get just the base handling.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            permissionDialog("扫一扫运行缺少相机权限无法使用!");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pairs with the registration in onCreate so that no events are delivered after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Read by showAIPrepare; it is false unless assigned elsewhere.
     */
    protected boolean shouldShowAIPrepareBtn;

    /**
     * Writes the new progress string into the stored video, then shows it as text and on the bar;
     * for example, "45" sets the bar to 45. At 100 the badge expands and the finish icon replaces
     * the text; below 100 the text shows again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadVideo(EventUploadProgress event){
        LogUtil.d("onEventUploadVideo===isPause"+event.isPause()+"event"+event.getProgress());
        VideoBean videoCurrent = SPUtils.getVideoCurrent();
        if(videoCurrent != null){
            videoCurrent.progress = event.getProgress();
        }
        SPUtils.setVideoCurrent(videoCurrent);
        currentProgress = event.getProgress();
        tvUploadProgress.setText(currentProgress);
        progressBarUpload.setProgress(Integer.parseInt(currentProgress));
        if (Integer.parseInt(currentProgress) == 100) {
            expandProgressDialog();
            ivUploadProgressFinish.setVisibility(View.VISIBLE);
            tvUploadProgress.setVisibility(View.GONE);
        }else {
            ivUploadProgressFinish.setVisibility(View.GONE);
            tvUploadProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last progress string received from an upload event; starts at "0".
     */
    String currentProgress = "0";
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadSuccess(EventUploadSuccess event){
        if(event != null){
            VideoBean videoCurrent = SPUtils.getVideoCurrent();
            if(videoCurrent != null){
                // Records the finished video's name under "lessonId_classTypeId"; for example,
                // lesson 12 with class type 3 uses the key "12_3".
                SPUtils.getVideoUploadSuccessMap().put(videoCurrent.lessonId + "_" + videoCurrent.classTypeId,videoCurrent.name);
            }
        }
    }

    /**
     * A pause event only redraws the badge, whose colour follows the current uploadStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadPause(EventUploadPause event){
        LogUtil.d("onEventUploadVideo===status=="+ AxxShortVideoManager.uploadStatus);
        refreshUploadingStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
