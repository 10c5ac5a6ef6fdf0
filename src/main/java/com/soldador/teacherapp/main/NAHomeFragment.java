/*
 * Drives the teacher home screen. It inflates and binds the layout, then fills a four-column tool
 * grid, a lesson-preparation card, a task card and a banner area from two network requests sent by
 * refreshUI. The module list response is stored in the static MainActivity.moduleListBean before
 * setUI runs, and both setTaskView and the tool click handler read that static copy. With two or
 * more banners, a ViewPager advances every 5000 ms through a private Handler that reposts its own
 * message. changeBanner starts that loop only when no message is pending, and onDestroyView
 * removes pending messages.
 */
package com.soldador.teacherapp.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldador.application.ConstantsH5;
import com.soldador.application.StatisticsDictionary;
import com.soldador.base.BaseMainPageFragment;
import com.soldador.base.utils.ImageLoaderUtils;
import com.soldador.base.utils.NoSchemeDispatcher;
import com.soldador.base.utils.SchemeDispatcher;
import com.soldador.base.utils.ViewUtil;
import com.soldador.bean.AIClassStatusBean;
import com.soldador.bean.ModuleListBean;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration;
import com.soldador.teacherapp.main.adapter.BannerPagerAdapter;
import com.soldador.teacherapp.main.adapter.HomeFunctionAdapter;
import com.soldador.teacherapp.main.bean.BannerList;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.net.request.GSReq;
import com.soldador.view.dialog.AIClassStatusDialog;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.LangUtil;
import com.solvadex.utils.ToastUtil;
import com.solvadex.utils.TypeValue;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 首页页面
 *
 */
public class NAHomeFragment extends BaseMainPageFragment {

    @Bind(R.id.tv_prepare_lesson_last_read)
    TextView                 tv_prepare_lesson_last_read;   //立即备课中的阅读内容
    @Bind(R.id.tv_prepare_lesson_last_read_num)
    TextView                 tv_prepare_lesson_last_read_num;   //立即备课中的-第3讲
    @Bind(R.id.tv_prepare_lesson_info)
    TextView                 tv_prepare_lesson_info;   //立即备课中的备课信息
    @Bind(R.id.tv_prepare_lesson_status)
    TextView                 tv_prepare_lesson_status; //立即备课中的备课状态
    @Bind(R.id.tv_double_teacher_class_count)
    TextView                 tv_double_teacher_class_count; //正在代的课程数目
    @Bind(R.id.tv_home_studyinfo)
    TextView                 tv_home_studyinfo;
    @Bind(R.id.rv_home_function)
    RecyclerView             rv_home_function;
    @Bind(R.id.ll_study_task)
    LinearLayout             ll_study_task;
    @Bind(R.id.ll_study_task_content)
    LinearLayout             ll_study_task_content;
    @Bind(R.id.ll_dots_planner_head)
    LinearLayout             ll_dots_planner_head;
    @Bind(R.id.tv_last_time_label)
    TextView                 tv_last_time_label; //备课label
    @Bind(R.id.tv_double_teacher_info)
    TextView                 tv_double_teacher_info; //代课info
    @Bind(R.id.iv_double_teacher_push)
    ImageView                iv_double_teacher_push; //代课推送
    @Bind(R.id.viewPager_planner)
    ViewPager                viewPager_planner;
    @Bind(R.id.iv_banner)
    ImageView                iv_banner;//广告位
    @Bind(R.id.srlayout)
    SwipeRefreshLayout       srlayout;

    private TextView[]       textViews;
    private ImageView[]      imageViews;
    /**
     * Latest banner list from the banner request. It is replaced on every refresh and read by
     * changeBanner and by the single-image click listener.
     */
    private List<BannerList.Banner> bannerList;

    /**
     * Built once in initData and kept when the view is recreated. It must exist before
     * changeBanner runs, because changeBanner calls it directly.
     */
    private UIHandler mUIHandler;
    private HomeFragmentPresenter presenter;
    /**
     * Kept so that a later showBannerAndRotate can remove the previous listener before adding a
     * new one.
     */
    private ViewPager.OnPageChangeListener bannerPageChangeListener;
    /**
     * Message code of the rotation loop; onDestroyView removes messages with this code.
     */
    private final int CHANGE_BANNER = 3;
    /**
     * Rotation delay in milliseconds, used both for the first post and for every repost.
     */
    private final int CHANGE_BANNER_TIME = 5000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {

        mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_home_na, container, false);
        // Binding must happen before initView, which uses srlayout and rv_home_function at once.
        ButterKnife.bind(this, mContainer);

        initView();
        initData();
        return mContainer;
    }


    private void initView() {
        presenter = new HomeFragmentPresenter(getActivity());

        srlayout.setEnabled(true);
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads both requests; the module list callbacks, not this listener, stop
                // the spinner.
                refreshUI();
                MainActivity activity = (MainActivity)getActivity();
                // getActivity returns null once the fragment is detached, so the message count is
                // requested only while attached; the cast assumes the host is MainActivity.
                if (activity != null) {
                    activity.getMsgNum();
                }
            }
        });

        // Free width left after four items, split into four gaps. With a 1080 px screen and 200 px
        // items this gives 1080 - 800 = 280, then 70 px per gap, truncated to int for
        // SpaceItemDecoration.
        float spacing = ViewUtil.getScreenWidth(getActivity()) - getResources()
                .getDimension(R.dimen.item_to_be_correct_width) * 4;
        spacing = spacing / 4;
        rv_home_function.addItemDecoration(new SpaceItemDecoration((int)spacing));
        // The four columns match the four items assumed in the spacing sum above.
        rv_home_function.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }


    private void initData() {
        // The guard keeps one handler for the fragment's whole life, so a recreated view reuses
        // the handler that onDestroyView emptied.
        if (mUIHandler == null) {
            mUIHandler = new UIHandler();
        }
    }

    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Each message moves the pager forward one page and posts the next message, so the
                // loop keeps itself running. The page index keeps growing, and the dot is chosen
                // by that index modulo the banner count.
                if (msg.what == CHANGE_BANNER) {
                    viewPager_planner.setCurrentItem(viewPager_planner.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(CHANGE_BANNER, CHANGE_BANNER_TIME);
                }

            } catch (Exception e) {
               // If setCurrentItem throws, the repost is skipped, so the loop ends and only
               // changeBanner can start it again.
               LOGGER.log(e);
            }
        }
    }

    /**
     * Installs a new adapter on each module list refresh. The click handler reads the
     * teachingTools captured here, so positions refer to that refresh's list.
     */
    private void manageAdapter(final List<ModuleListBean.TeachingTools> teachingTools, RecyclerView recyclerView) {
        final HomeFunctionAdapter homeFunctionAdapter = new HomeFunctionAdapter(teachingTools);
        recyclerView.setAdapter(homeFunctionAdapter);
        homeFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final ModuleListBean.TeachingTools teachingTool = teachingTools.get(position);
                // Every route gets teacherId plus otherTeachingTools: the serialized other tools
                // from the static module list, or an empty JSON array when none are loaded.
                final HashMap<String, String> param = new HashMap<>();
                param.put("teacherId", String.valueOf(teacherInfo.getTeacherId()));
                if(MainActivity.moduleListBean != null && MainActivity.moduleListBean.getOtherTeachingTools() != null){
                    param.put("otherTeachingTools", JSONObject.toJSON(MainActivity.moduleListBean.getOtherTeachingTools()).toString());

                } else {
                    param.put("otherTeachingTools", new JSONArray().toString());
                }

                // The tool whose desc is 去上课 skips direct navigation. It first requests the AI
                // class status, stores the returned class ids in MainActivity's static fields,
                // then passes param and the route URL to the status dialog.
                if ("去上课".equals(teachingTool.getDesc())) {
                    GSReq.AIOpenWindow(new GSJsonCallback<AIClassStatusBean>() {

                        @Override
                        protected void onSuccess(AIClassStatusBean aiClassStatusBean) {
                            AppCompatActivity activity = (AppCompatActivity) getActivity();
                            MainActivity.smallClassId = aiClassStatusBean.getSmallClassId();
                            MainActivity.mainClassName = aiClassStatusBean.getMainClassName();
                            MainActivity.mainClassId = aiClassStatusBean.getMainClassId();
                            // The response may arrive after the fragment has left its activity, so
                            // the dialog needs an attached activity; the static ids are stored
                            // either way.
                            if (activity != null) {
                                AIClassStatusDialog.Companion.showDialog(activity,aiClassStatusBean,param, teachingTool.getRouterUrl());
                            }
                        }
                    });
                    return;
                } else if (TextUtils.isEmpty(teachingTool.getRouterUrl())) {
                    ToastUtil.showToast(teachingTool.getDesc() + "暂未开放");
                    return;
                }

                // Routes to the training portal log a click statistic with the teacher's user id
                // before navigating.
                if (teachingTool.getRouterUrl().contains("train.portal.example")) {
                    //培训资料点击
                    GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(NAHomeFragmentV2.class),
                            "JSD_184", String.valueOf(teacherInfo.getUserId()));
                }

                // All other tools open their route with param; the cast assumes the host activity
                // is a GSBaseActivity.
                SchemeDispatcher.jumpPage((GSBaseActivity) getActivity(), teachingTool.getRouterUrl(), param);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    public void refreshUI() {
        // The module list and banner requests are independent, so either part of the page can
        // update while the other fails.
        GSReq.INSTANCE.home_moduleList(teacherInfo, new GSJsonCallback<ModuleListBean>() {

            @Override
            public void onError(Response response, int code, String msg) {
                super.onError(response, code, msg);
                // Both outcomes end the swipe spinner.
                srlayout.setRefreshing(false);
            }

            @Override
            protected void onSuccess(ModuleListBean moduleListBean) {
                srlayout.setRefreshing(false);
                // The static copy must be set before setUI, because setTaskView and the tool click
                // handler read MainActivity.moduleListBean instead of this argument.
                MainActivity.moduleListBean = moduleListBean;
                setUI(moduleListBean);
            }
        });

        //拉取banner
        GSReq.INSTANCE.banner_getData(1, new GSJsonCallback<BannerList>() {
            @Override
            protected void onSuccess(BannerList entity) {
                // Old dots are cleared first, so a refresh rebuilds the dots instead of adding to
                // the previous set.
                ll_dots_planner_head.removeAllViews();
                bannerList = entity.getList();
                // Rotation needs at least two banners; zero or one banner falls through to the
                // single ImageView.
                if (!LangUtil.isEmpty(bannerList) && bannerList.size() > 1) {
                    //有轮播图显示且需要轮播
                    showBannerAndRotate(bannerList);
                } else {
                    //无轮播图,或者只有1张,只需要显示一张图,且无需轮播

                    //展示图片
                    iv_banner.setVisibility(View.VISIBLE);
                    ll_dots_planner_head.setVisibility(View.GONE);
                    viewPager_planner.setVisibility(View.GONE);


                    // With one banner its image is shown and a click goes to the presenter. With
                    // none, the bundled default image is shown and any earlier click listener is
                    // dropped.
                    if (!LangUtil.isEmpty(bannerList)) {
                        //图片设置点击事件
                        ImageLoaderUtils.setImageViewResource(iv_banner, bannerList.get(0).getResourceUrl());
                        iv_banner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (presenter != null) {
                                    presenter.clickBanner(bannerList.get(0));
                                }
                            }
                        });
                    } else {
                        //默认图片
                        iv_banner.setImageResource(R.mipmap.bg_home_desktop);

                        iv_banner.setOnClickListener(null);
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg) {
                super.onError(response, code, msg);
                // On failure the single image is shown with whatever it held last; the null check
                // covers a response that arrives after unbind.
                if(iv_banner != null) {
                    iv_banner.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Replaces the single image with the pager and dot row, adds one dot per banner, starts
     * rotation and installs a page listener tied to this list.
     */
    private void showBannerAndRotate(final List<BannerList.Banner> bannerList) {
        iv_banner.setVisibility(View.GONE);
        ll_dots_planner_head.setVisibility(View.VISIBLE);
        viewPager_planner.setVisibility(View.VISIBLE);
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(getActivity(), bannerList);
        viewPager_planner.setAdapter(bannerPagerAdapter);
        viewPager_planner.setOffscreenPageLimit(5);
        int len = bannerList.size();
        for (int i = 0; i < len; i++) {
            View dot = new View(mContext);
            // Each dot is 10 by 4 dp, and every dot but the first gets an 8 dp left gap. All dots
            // start disabled; the enabled dot marks the current banner.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TypeValue.dp2px(10), TypeValue.dp2px(4));
            if (i != 0) {
                params.leftMargin = TypeValue.dp2px(8);
            }
            dot.setBackgroundResource(R.drawable.bg_home_viewpager_indicator);
            dot.setLayoutParams(params);
            dot.setEnabled(false);
            ll_dots_planner_head.addView(dot);
        }
        //设置伪无限轮播viewpager的初始位置
        viewPager_planner.setCurrentItem(bannerList.size() > 1 ? 3000 - 3000 % bannerList.size() : 0, false);
        ll_dots_planner_head.getChildAt(0).setEnabled(true);
        // The first advance comes after 5000 ms, unless a message from an earlier refresh is still
        // pending.
        changeBanner(CHANGE_BANNER_TIME);
        // Without this removal, each refresh would add another listener tied to an older list.
        if (bannerPageChangeListener != null) {
            viewPager_planner.removeOnPageChangeListener(bannerPageChangeListener);
        }
        bannerPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 改变指示点的状态
                for (int i = 0; i < bannerList.size(); i++) {
                    if (ll_dots_planner_head.getChildAt(i) != null)
                        ll_dots_planner_head.getChildAt(i).setEnabled(i == position % bannerList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        };
        viewPager_planner.addOnPageChangeListener(bannerPageChangeListener);
    }

    private void changeBanner(long millis) {
        // The pending-message check stops repeated refreshes from starting parallel loops that
        // would step the pager more than once per interval.
        if (!mUIHandler.hasMessages(CHANGE_BANNER) && bannerList != null && bannerList.size() > 1) {
            mUIHandler.sendEmptyMessageDelayed(CHANGE_BANNER, millis);
        }
    }

    @Override
    public void refreshUI(String holderId) {
        // holderId is unused; every caller gets the same full reload.
        refreshUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUIHandler != null) {
            // Removing pending rotation messages stops the loop once the view is gone; the handler
            // itself stays for the next onCreateView.
            mUIHandler.removeMessages(CHANGE_BANNER);
        }
    }

    /**
     * Static and shared by all instances: maps a numeric course note type to the label shown
     * before the lesson number.
     */
    static HashMap<Integer, String> nodeTypeMap = new HashMap<>();

    static {
        nodeTypeMap.put(1, "讲义");
        nodeTypeMap.put(2, "课件");
        nodeTypeMap.put(3, "考区真题");
        nodeTypeMap.put(4, "在线外教");
        nodeTypeMap.put(5, "说课视频");
        nodeTypeMap.put(6, "实录视频");
    }

    /**
     * 初始化首页Fragment
     *
     * @param moduleListBean
     */
    private void setUI(ModuleListBean moduleListBean) {
        // The tool grid gets a new adapter on each call, while the two cards update existing views
        // in place.
        manageAdapter(moduleListBean.getTeachingTools(), rv_home_function);
        setLessonRecord(moduleListBean);
        setTaskView();
    }

    private void setLessonRecord(ModuleListBean moduleListBean) {
        final ModuleListBean.BkRecords bkRecords = moduleListBean.getBkRecords();
        // Without preparation records, the card keeps whatever the previous refresh showed.
        if (bkRecords == null) {
            return;
        }
        tv_prepare_lesson_info.setText("需备课班型 " + bkRecords.getBkNum() + "个");
        tv_prepare_lesson_last_read.setText(bkRecords.getClassTypeName());
        String readNum = null;
        try {
            // A known code gives its label plus the lesson number; type 2 with lesson 3 gives 课件
            // 第3讲. An unknown code gives an empty string, and a NumberFormatException leaves
            // readNum null.
            String noteType = nodeTypeMap.get(Integer.valueOf(bkRecords.getCourseNoteType()));
            readNum = noteType == null ? "" : noteType + "  第" + bkRecords.getLessonNum() + "讲";
        } catch (NumberFormatException e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
        // TextView shows null text as empty, so a failed parse clears this line.
        tv_prepare_lesson_last_read_num.setText(readNum);
        // Status 0 means nothing read yet and 1 resumes a read. Status 2 means the class type last
        // read is gone and hides the read lines. Any other value shows them and changes only the
        // button text, keeping the label from an earlier refresh.
        if (bkRecords.getBkStatus() == 0) {
            tv_prepare_lesson_status.setText("开始备课");
            tv_last_time_label.setText("还没有看过内容哦~");
            visible(View.VISIBLE);
        } else if (bkRecords.getBkStatus() == 1) {
            tv_prepare_lesson_status.setText("继续备课");
            tv_last_time_label.setText("上次备课看到");
            visible(View.VISIBLE);
        } else if (bkRecords.getBkStatus() == 2) {
            tv_prepare_lesson_status.setText("继续备课");
            tv_last_time_label.setText("哎呀，上次浏览的班型找不到了…");
            gone();
        } else {
            visible(View.VISIBLE);
            tv_prepare_lesson_status.setText("继续备课");
        }

        // The button switches MainActivity to tab 1 with a bkInfo flag; the cast needs the
        // fragment attached to a MainActivity.
        tv_prepare_lesson_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject data = new JSONObject();
                data.put("bkInfo", "true");
                ((MainActivity) getActivity()).selectTable(1, data);
            }
        });
    }

    private void setTaskView() {
        // Reads the static module list stored by refreshUI. When isTaskRemind is not 1, the task
        // views keep their current visibility.
        if (MainActivity.moduleListBean.getIsTaskRemind() == 1) {
            ll_study_task.setVisibility(View.VISIBLE);
            ll_study_task_content.setVisibility(View.VISIBLE);
            // A positive count makes the content open the little class list web page and shows the
            // count, so 3 gives 3个班. Zero or less clears the count and hides the push icon.
            if (MainActivity.moduleListBean.getTaskReminds() > 0) {
                ll_study_task_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject data = new JSONObject();
                        data.put("_fromIndexPage", true);
                        NoSchemeDispatcher.gotoWebPage(getActivity(), ConstantsH5.getIntactUrl("littleclasslist.web.js"), data);
                    }
                });
                tv_double_teacher_class_count.setText(MainActivity.moduleListBean.getTaskReminds() + "个班");
                tv_double_teacher_info.setText("双师任务进行中");
                iv_double_teacher_push.setVisibility(View.VISIBLE);
            } else {
                tv_double_teacher_class_count.setText("");
                tv_double_teacher_info.setText("目前暂无双师任务");
                iv_double_teacher_push.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the two read lines together; gone() is the shortcut for hiding them.
     */
    private void visible(int visibility) {
        tv_prepare_lesson_last_read_num.setVisibility(visibility);
        tv_prepare_lesson_last_read.setVisibility(visibility);
    }

    private void gone() {
        visible(View.GONE);
    }
}
