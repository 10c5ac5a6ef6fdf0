/*
 * Shows a spoken-English exercise as a tab strip over a swipeable pager, with one
 * VoiceCenterFragment per question. init reads the intent, and the "type" extra picks either the
 * per-question statistics request or the per-student request. Each success callback checks the
 * question list, copies the paper fields and calls loadVoice to rebuild the fragments and tabs.
 * Tab callbacks restyle titles by answer result and record each 1-based position viewed, which
 * onDestroy reports. An EventBus event with what 3 jumps to a question by topic id.
 */
package com.soldador.teacherapp.voice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.soldador.application.StatisticsDictionary;
import com.soldador.base.BaseActivity;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.net.request.GSReq;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceDataBean;
import com.soldador.view.voice.bean.databean.lessonenglishhomework.EnglishVoiceQuestionsBean;
import com.soldador.view.voice.view.VoiceSlideViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvadex.base.GSBaseFragment;
import com.solvadex.base.adapter.CommentVpAdapter;
import com.solvadex.base.event.EventBean;
import com.solvadex.utils.LangUtil;
import com.solvadex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 口语练习
 */
public class VoiceCenterActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Intent key whose value is kept in title; isQuestionStatisticPage reads it to choose between
     * the question page and the student page.
     */
    public static final String EXTRA_TITLEBAR_NAME = "type";
    /**
     * One fragment per question, in question order, so an index here is also the tab position and
     * the pager page; onDestroy sets it to null.
     */
    private ArrayList<GSBaseFragment> mFragments = new ArrayList<>();
    private String title, studentName;
    private TabLayout tlVoice;
    private VoiceSlideViewPager vpVoice;
    private boolean isCanSlide = true;

    public String getStudentName() {
        return studentName;
    }

    /**
     * True only when the type extra contains "question" anywhere; a null title, before init runs
     * or when the extra is absent, selects the student page.
     */
    public boolean isQuestionStatisticPage() {
        if (title != null) {
            return title.contains("question");
        }
        return false;
    }

    /**
     * 错误页面的控件布局id
     */
    ConstraintLayout clErrorUi;
    ImageView ivShowAll;

    /**
     * 试卷id
     */
    private int pagerId = 0;
    /**
     * 版本id
     */
    private String version = "";
    /**
     * token
     */
    private String uploadToken = "";
    /**
     * 试题id
     */
    private int topicId = -1;

    /**
     * pagerId, version and uploadToken keep their initial values until a response passes both
     * checks in a success callback.
     */
    public int getPagerId() {
        return pagerId;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getClassId() {
        return classId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 老师端展示补交作答：1 --- true，其他 --- false
     */
    private boolean commitLastOne = false;

    /**
     * True only when the last accepted response reported isCommitLastOne() as 1; getData resets it
     * to false.
     */
    public boolean getCommitLastOne() {
        return commitLastOne;
    }

    /**
     * 是否正在砸蛋
     */
    private boolean isSmashingEgg = false;

    public void setIsSmashingEgg(boolean isSmashingEgg) {
        this.isSmashingEgg = isSmashingEgg;
    }

    /**
     * 网络请求内容
     */
    private EnglishVoiceDataBean mEnglishVoiceDataBean;

    private String lessonId;
    private String classId;
    private String studentId;
    /**
     * Parsed from the "num" extra; -1 when the extra is empty or when either number fails to
     * parse.
     */
    private int num = -1;

    /**
     * The loading dialog is shown before init because every exit of init and of both request
     * callbacks dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_center);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        //1.弹加载框
        //2.初始化并请求数据
        showLoadingProgressDialog();
        init();
    }

    @Override
    protected void sendStatisticLog() {
        if (isQuestionStatisticPage()) {
            GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(this.getClass(), "2"));
        } else {
            GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(this.getClass(), "1"));
        }
    }

    /**
     * Looks up the views, reads the intent, sets the title and starts the first request, then
     * makes the error view retry on tap.
     */
    private void init() {
        super.initView();
        //1.初始化控件
        tlVoice = findViewById(R.id.tlVoice);
        vpVoice = findViewById(R.id.vpVoice);
        llContent = findViewById(R.id.llContent);
        // ivShowAll and clErrorUi are looked up here, before they are used below.
        ivShowAll = findViewById(R.id.ivShowAll);
        clErrorUi = findViewById(R.id.clErrorUi);
        ivShowAll.setOnClickListener(this);
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        mFragments.clear();
        //2、初始化参数
        if (!getData()) {
            ToastUtil.showToast("参数传输异常");
            dismissLoadingProgressDialog();
            return;
        }
        // The field keeps the raw type string; the local title below shadows it, so
        // isQuestionStatisticPage still sees the type.
        title = getIntent().getStringExtra(EXTRA_TITLEBAR_NAME);
        studentName = getIntent().getStringExtra("studentName");
        String lessonNum = getIntent().getStringExtra("lessonNum");
        String title;
        // With lessonNum "5" the question page is titled 第5讲 after the prefix; the student page
        // appends the name, and a missing extra is concatenated as null.
        if (isQuestionStatisticPage()) {
            title = "口语练习  第" + lessonNum + "讲";
        } else {
            title = "口语练习" + "  " + studentName;
        }
        getTitleController().setTitleText(title);
        initData();
        // Repeats the request that title selects, without showing the loading dialog again.
        clErrorUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void initData() {
        if (isQuestionStatisticPage()) {
            requestQuestionStatistic();
        } else {
            requestStudentStatistic();
        }
    }

    //学生统计
    private void requestStudentStatistic() {
        // Only null is rejected; an empty studentId is still sent.
        if (studentId == null) {
            ToastUtil.showToast("学生信息为空");
            dismissLoadingProgressDialog();
            return;
        }
        // Arguments go classId first here, while the question request takes lessonId first.
        GSReq.INSTANCE.englishHomework_studentTopicInfoList(classId, lessonId, studentId, new GSReq.ModelCallback<EnglishVoiceDataBean>() {
            @Override
            public void success(EnglishVoiceDataBean data) {
                dismissLoadingProgressDialog();
                // Stored before validation, so the event handler and the show-all dialog see it
                // even when the checks below reject it.
                mEnglishVoiceDataBean = data;
                if (LangUtil.isEmpty(mEnglishVoiceDataBean.getQuestions())) {
                    ToastUtil.showToast("英语试题为空");
                    return;
                }
                // loadVoice loops to getQuestionsCount and indexes the list, so a count that
                // differs from the list size is refused here.
                if (mEnglishVoiceDataBean.getQuestionsCount() != mEnglishVoiceDataBean.getQuestions().size()) {
                    ToastUtil.showToast("题数存在异常！");
                    return;
                }
                pagerId = mEnglishVoiceDataBean.getPaperId();// 试卷字段
                version = mEnglishVoiceDataBean.getVersion();// 版本字段
                uploadToken = mEnglishVoiceDataBean.getUploadToken();// token字段
                commitLastOne = mEnglishVoiceDataBean.isCommitLastOne() == 1;

                loadVoice();
                llContent.setVisibility(View.VISIBLE);//显示内容
                clErrorUi.setVisibility(View.GONE);//隐藏错误页面的显示
                // Opens the topic list right away and logs it exactly as a tap on ivShowAll would
                // on this page.
                TopicListDialogFragment.Companion.newInstance(mEnglishVoiceDataBean).show(getSupportFragmentManager(), "dialog");
                GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(VoiceCenterActivity.this.getClass(), "1"), "at_homework_OralEng_StuDtl_ASheet", "");
            }

            @Override
            public void error() {
                // The error view shown here retries the request when it is tapped.
                super.error();
                dismissLoadingProgressDialog();
                llContent.setVisibility(View.GONE);
                clErrorUi.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Returns true only when lessonId and classId are both non-empty; studentId is checked later,
     * and only on the student page.
     */
    private boolean getData() {
        commitLastOne = false;
        isSmashingEgg = false;
        Intent intent = getIntent();
        lessonId = intent.getStringExtra("lessonId");
        classId = intent.getStringExtra("classId");
        studentId = intent.getStringExtra("studentId");
        try {
            // actionStart sends "-1" for no topic. Both parses share one catch, so questionId "12"
            // with num "x" first sets topicId to 12, then resets both to -1.
            topicId = TextUtils.isEmpty(intent.getStringExtra("questionId")) ? -1 : Integer.parseInt(intent.getStringExtra("questionId"));
            num = TextUtils.isEmpty(intent.getStringExtra("num")) ? -1 : Integer.parseInt(intent.getStringExtra("num"));
        } catch (Exception e) {
            topicId = -1;
            num = -1;
        }
        return !(TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(classId));
    }

    //题目统计
    private void requestQuestionStatistic() {
        GSReq.INSTANCE.englishHomework_getQuestionStatisticalData(lessonId, classId, new GSReq.ModelCallback<EnglishVoiceDataBean>() {
            @Override
            public void success(EnglishVoiceDataBean data) {
                dismissLoadingProgressDialog();

                mEnglishVoiceDataBean = data;
                if (LangUtil.isEmpty(mEnglishVoiceDataBean.getQuestions())) {
                    ToastUtil.showToast("英语试题为空");
                    return;
                }
                if (mEnglishVoiceDataBean.getQuestionsCount() != mEnglishVoiceDataBean.getQuestions().size()) {
                    ToastUtil.showToast("题数存在异常！");
                    return;
                }
                pagerId = mEnglishVoiceDataBean.getPaperId();// 试卷字段
                version = mEnglishVoiceDataBean.getVersion();// 版本字段
                uploadToken = mEnglishVoiceDataBean.getUploadToken();// token字段
                commitLastOne = mEnglishVoiceDataBean.isCommitLastOne() == 1;
                loadVoice();
                clErrorUi.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);

            }

            @Override
            public void error() {
                dismissLoadingProgressDialog();
                super.error();
                llContent.setVisibility(View.GONE);
                clErrorUi.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 加载口语练习
     */
    private void loadVoice() {
        // A response can arrive after the user has left; returning keeps fragments and tabs off an
        // activity that is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Clearing the tabs and listeners lets a retry rebuild without duplicate tabs or a second
        // listener.
        reset();
        VoiceCenterFragment tempFragment;
        // With 3 questions the positions are 0, 1 and 2, and only index 2 gets last set to true.
        for (int i = 0; i < mEnglishVoiceDataBean.getQuestionsCount(); i++) {
            tempFragment = new VoiceCenterFragment();
            mEnglishVoiceDataBean.getQuestions().get(i).setPosition(i);
            if (i == mEnglishVoiceDataBean.getQuestionsCount() - 1) {
                mEnglishVoiceDataBean.getQuestions().get(i).setLast(true);
            } else {
                mEnglishVoiceDataBean.getQuestions().get(i).setLast(false);
            }
            tempFragment.setTempResultBean(mEnglishVoiceDataBean.getQuestions().get(i));
            mFragments.add(tempFragment);
            tlVoice.addTab(tlVoice.newTab());
        }
        CommentVpAdapter mVpAdapter = new CommentVpAdapter(getSupportFragmentManager(), mFragments);
        vpVoice.setAdapter(mVpAdapter);
        // 使mFragments中的数据全部加载
        vpVoice.setOffscreenPageLimit(mFragments.size() - 1);
        // Custom views are attached after this call because it fills the strip with tabs taken
        // from the adapter.
        tlVoice.setupWithViewPager(vpVoice);
        for (int i = 0; i < tlVoice.getTabCount(); i++) {
            TabLayout.Tab tab = tlVoice.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createView(i));
            }
        }
        // Added after the tabs are built, so the selection made while wiring the pager is not
        // recorded as a view.
        tlVoice.addOnTabSelectedListener(VoiceCenterActivity.this);
        this.notifyTabColor();
        int nextUnGetGoodWork = analysisNextUnGetGoodWork();
        // Showing index 0 reselects the already selected tab, which does not reach onTabSelected,
        // so question 1 is recorded here; other indices are recorded there.
        if (nextUnGetGoodWork == 0) {
            allQuestions.add(nextUnGetGoodWork + 1);
            hasReviewedQuestion.add(nextUnGetGoodWork + 1);
        }
        showQuestions(nextUnGetGoodWork);

    }

    /**
     * arg1 carries a topic id and the first matching question is shown; events that arrive before
     * any response, or that match no question, change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackLookUpHomeWorkEvent(EventBean eventBean) {
        if (3 != eventBean.what) {
            return;
        }
        LogUtil.w("收到事件");
        if (mEnglishVoiceDataBean == null) return;
        int arg1 = eventBean.arg1;
        for (int i = 0; i < mEnglishVoiceDataBean.getQuestions().size(); i++) {
            if (mEnglishVoiceDataBean.getQuestions().get(i).getTopicId() == arg1) {
                LogUtil.w("onBackLookUpHomeWorkEvent:" + i);
                showQuestions(i);
                break;
            }
        }

    }

    /**
     * Out-of-range indices are ignored; the background is set here because reselecting a tab does
     * not reach onTabSelected.
     */
    private void showQuestions(int index) {
        if (mFragments.size() > 0) {
            if (index < mFragments.size()) {
                vpVoice.setCurrentItem(index);//跳到指定的题目
                tlVoice.getTabAt(index).select();
                Drawable background = ContextCompat.getDrawable(this, R.drawable.icon_round_tab);
                TabLayout.Tab tab = tlVoice.getTabAt(index);
                TextView tvTitle = null;
                if (tab != null) {
                    tvTitle = tab.getCustomView().findViewById(R.id.tvTitle);
                }
                if (tvTitle != null) {
                    tvTitle.setBackground(background);
                }
            }
        }
    }

    /**
     * 分析第一次该跳到的题，  使用 topicId
     *
     * @return 题目位置
     */
    private int analysisNextUnGetGoodWork() {
        // Returns the first index whose topicId matches, or 0 when none was asked for (-1) or none
        // matches; topicId 57 at index 2 gives 2.
        int unlearnQuestionPosition = 0;//默认第一题
        for (int i = 0; i < mEnglishVoiceDataBean.getQuestionsCount(); i++) {
            if (topicId != -1) {
                if (mEnglishVoiceDataBean.getQuestions().get(i).getTopicId() == topicId) {
                    unlearnQuestionPosition = i;//跳入指定的题目
                    break;
                }
            }
        }
        return unlearnQuestionPosition;
    }

    /**
     * 创建tab样式
     *
     * @param position 位置
     * @return view
     */
    private View createView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_voice_center_fm_tab_item, null);
        TextView textView = view.findViewById(R.id.tvTitle);
        textView.setText(mEnglishVoiceDataBean.getQuestions().get(position).getAbsQuestion().getQuestionNum());
        // Uses the strip's color state list, so the color follows selection until a fixed color
        // replaces it.
        textView.setTextColor(tlVoice.getTabTextColors());
        return view;
    }

    /**
     * 重置fragment和tab
     */
    private void reset() {
        if (mFragments != null) {
            mFragments.clear();
        }
        if (tlVoice != null) {
            tlVoice.removeAllTabs();
            tlVoice.clearOnTabSelectedListeners();
        }
    }

    @Override
    public void onClick(View v) {
        // ivShowAll opens the topic list with the current data and logs the tap with page id 2 on
        // the question page and 1 on the student page.
        switch (v.getId()) {
            case R.id.llTitleLeft:
                onBackPressed();
                break;
            case R.id.ivShowAll:
                TopicListDialogFragment.Companion.newInstance(mEnglishVoiceDataBean).show(getSupportFragmentManager(), "dialog");
                if (isQuestionStatisticPage()) {
                    GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(this.getClass(), "2"), "at_homework_OralEng_ItemDtl_ASheet", "");
                } else {
                    GSStatisticUtil.collectClickLog(StatisticsDictionary.getNativePageId(this.getClass(), "1"), "at_homework_OralEng_StuDtl_ASheet", "");
                }
                break;
            default:
                break;
        }
    }


    private void notifyTabColor() {
        for (int i = 0; i < tlVoice.getTabCount(); i++) {
            notifyTabColor(i);
        }
    }

    //设置tab色值
    private String blue = "#2DA3FF", red = "#FF3D3D";

    /**
     * Answer results 0, 1 and 2 give blue, 3 gives red, and -1 or any other value restores the
     * default colors; the position must be below the fragment count.
     */
    public void notifyTabColor(int position) {
        TabLayout.Tab tabAt = tlVoice.getTabAt(position);
        if (tabAt == null) return;
        TextView textView = tabAt.getCustomView().findViewById(R.id.tvTitle);
        EnglishVoiceQuestionsBean resultBean = ((VoiceCenterFragment) mFragments.get(position)).getTempResultBean();
        if (resultBean.getAnswerResult() == -1) {
            textView.setTextColor(tlVoice.getTabTextColors());
        } else if (resultBean.getAnswerResult() == 0 || resultBean.getAnswerResult() == 1 || resultBean.getAnswerResult() == 2) {
            textView.setTextColor(Color.parseColor(blue));
        } else if (resultBean.getAnswerResult() == 3) {
            textView.setTextColor(Color.parseColor(red));
        } else {
            textView.setTextColor(tlVoice.getTabTextColors());
        }
    }

    /**
     * Locks or unlocks tab taps and pager swiping together, using the same flag for both.
     */
    public void setViewPagerCanSlide(boolean canSlide) {
        isCanSlide = canSlide;
        for (int i = 0; i < tlVoice.getTabCount(); i++) {
            TabLayout.Tab tabAt = tlVoice.getTabAt(i);
            if (tabAt != null) {
                ((View) tabAt.getCustomView().getParent()).setClickable(canSlide);
            }
        }
        vpVoice.setCanSlide(isCanSlide);
    }

    /**
     * Every 1-based position viewed, in order and with repeats; the set keeps each position once,
     * so viewing 1, 3, 1 gives [1,3,1] and {1, 3}.
     */
    JsonArray allQuestions = new JsonArray();
    HashSet<Integer> hasReviewedQuestion = new HashSet<>();

    /**
     * The viewed rate is distinct positions over the question count, so 3 of 4 gives 0.75; float
     * division by a zero count yields NaN instead of throwing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //上报退出信息
        if (isQuestionStatisticPage()) {//题目统计页
            JsonObject jsonObject = new JsonObject();
            if (mEnglishVoiceDataBean != null) {
                float hasReviewedRate = hasReviewedQuestion.size() / (float) mEnglishVoiceDataBean.getQuestions().size();
                jsonObject.addProperty("hasAllReviewedQuestion", allQuestions.toString());
                jsonObject.addProperty("hasReviewedQuestion", hasReviewedQuestion.toString());
                jsonObject.addProperty("hasReviewedRate", hasReviewedRate);
                GSStatisticUtil.collectClickLog("at_homework_OralEng_ItemDtl", "at_homework_OralEng_ItemDtl_Exit", jsonObject.toString());
            }
        } else {
            JsonObject jsonObject = new JsonObject();
            if (mEnglishVoiceDataBean != null && hasReviewedQuestion != null) {
                float hasReviewedRate = hasReviewedQuestion.size() / (float) mEnglishVoiceDataBean.getQuestions().size();
                jsonObject.addProperty("hasAllReviewedQuestion", allQuestions.toString());
                jsonObject.addProperty("hasReviewedQuestion", hasReviewedQuestion.toString());
                jsonObject.addProperty("hasReviewedRate", hasReviewedRate);
                GSStatisticUtil.collectClickLog("at_homework_OralEng_StuDtl", "at_homework_OralEng_StuDtl_Exit", jsonObject.toString());
            }
        }
        // changeTabStyle checks for the null that is left here.
        mFragments.clear();
        mFragments = null;

    }

    /**
     * Round background and a semi-transparent black title for unanswered questions; tab index 2
     * records position 3.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tabAt) {
        Drawable background = ContextCompat.getDrawable(this, R.drawable.icon_round_tab);
        changeTabStyle(tabAt.getPosition(), background, Color.parseColor("#A6000000"));
        allQuestions.add(tabAt.getPosition() + 1);
        hasReviewedQuestion.add(tabAt.getPosition() + 1);
    }

    /**
     * Tells the fragment being left that the page changed, then drops its background and dims an
     * unanswered title.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tabAt) {
        if (tabAt.getPosition() < mFragments.size()) {
            ((VoiceCenterFragment) mFragments.get(tabAt.getPosition())).chagePage();
            changeTabStyle(tabAt.getPosition(), null, Color.parseColor("#73000000"));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tabAt) {

    }

    /**
     * A null background removes it; color applies only to unanswered or unknown results, while
     * answered ones stay blue or red.
     */
    private void changeTabStyle(int position, Drawable background, int color) {
        TabLayout.Tab tab = tlVoice.getTabAt(position);
        TextView tvTitle = null;
        if (tab != null) {
            tvTitle = tab.getCustomView().findViewById(R.id.tvTitle);
        }
        if (mFragments != null) {
            EnglishVoiceQuestionsBean bean = ((VoiceCenterFragment) mFragments.get(position)).getTempResultBean();
            if (tvTitle != null) {
                tvTitle.setBackground(background);
                if (bean.getAnswerResult() == -1) {
                    tvTitle.setTextColor(color);
                } else if (bean.getAnswerResult() == 0 || bean.getAnswerResult() == 1 || bean.getAnswerResult() == 2) {
                    tvTitle.setTextColor(Color.parseColor(blue));
                } else if (bean.getAnswerResult() == 3) {
                    tvTitle.setTextColor(Color.parseColor(red));
                } else {
                    tvTitle.setTextColor(color);
                }
            }
        }
    }

    private LinearLayout llContent;


    /**
     * type "question" opens the question page, titled by lessonNum (the bare number); anything else
     * opens the student page, titled by studentName. topicId is stored as a string under
     * "questionId" because getData parses it as a string. Pass -1 to open the first question.
     */
    public static void actionStart(String type, String studentName, String lessonNum, String lessonId, String classId, String studentId, int topicId, Activity activity) {
        // lessonId and classId are needed on both pages, and studentId on the student page;
        // otherwise a toast appears and nothing loads.
        Intent intent = new Intent(activity, VoiceCenterActivity.class);
        intent.putExtra(EXTRA_TITLEBAR_NAME, type);
        intent.putExtra("studentName", studentName);
        intent.putExtra("lessonNum", lessonNum);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("classId", classId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("questionId", String.valueOf(topicId));
        activity.startActivity(intent);
    }
}
