/*
 * Shows the class statistics for one spoken-English lesson: a header with class type, class name,
 * teaching times, lesson number and name, submit rate and average score, and a pager with a
 * student tab and a question tab. actionStart puts a LessonDetailActivity.Param into the intent,
 * and onCreate binds the views, sets the title, reads that param back and sends the statistics
 * request. A successful response hides the error view, shows the content, builds the pager and
 * fills the header. A failed one does the reverse, and tapping the error view sends the request
 * again.
 */
package com.soldador.teacherapp.correcthomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.soldador.application.WeexApplication;
import com.soldador.base.BaseActivity;
import com.soldador.base.BaseFragment;
import com.soldador.base.adapter.GSFragmentViewPagerAdapter;
import com.soldador.base.utils.ViewUtil;
import com.soldador.bean.correcthomework.ClassStatisticalBean;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.correcthomework.fragments.QuestionStatisticFragment;
import com.soldador.teacherapp.correcthomework.fragments.StudentStatisticFragment;
import com.soldador.util.net.request.GSReq;
import com.soldador.view.SlidingTabLayout;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class EnglishLessonDetailActivity extends BaseActivity {

    /**
     * Intent extra key shared by actionStart, which writes the param, and initData, which reads it
     * back.
     */
    private static final String EXTRA_CLASS_STATISTIC = "EXTRA_CLASS_STATISTIC";

    SlidingTabLayout mTabLayoutClassStatistic;
    LinearLayout mLlAllLessons;
    TextView mTvClassTypeName;
    TextView mTvClassName;
    TextView mTvClassTeachingTime;
    TextView mTvLessonNumber;
    TextView mTvLessonName;
    TextView mTvStatisticSubmitRate;
    TextView mTvStatisticSubmitRatePercentageSymbol;
    TextView mTvStatisticSpokenAverageScore;
    TextView mTvStatisticRegulation;
    ViewPager mVpClassStatistic;
    ConstraintLayout mClErrorUi;
    /**
     * Stays null until the first successful response, when setHeaderAllLessonInfo sets it to the
     * formatted lesson label.
     */
    private String mLessonNum;

    public String getLessonNum() {
        return mLessonNum;
    }

    public LessonDetailActivity.Param getParam() {
        return param;
    }

    /**
     * Set from the intent in initData before the first request, so getParam returns null if it is
     * called before onCreate has run.
     */
    private LessonDetailActivity.Param param;
    /**
     * Shown on success and hidden on error, always the opposite of mClErrorUi.
     */
    View mLlContent;
    RelativeLayout mRlStickyHeaderAllLesson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_statistic);
        // Binding has to come before initView and initData, because both use the bound fields and
        // would hit null otherwise.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // Read before requestForEnglishDetailData, since that request sends this param.
        param = (LessonDetailActivity.Param) getIntent().getSerializableExtra(EXTRA_CLASS_STATISTIC);
        requestForEnglishDetailData();
        mTvStatisticRegulation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the rules popup above the tapped view, offset by 125 passed through
                    // ViewUtil.dp2px for the left edge.
                    showPopupWindow(view, WeexApplication.getApplication(),R.layout.popupwindow_statistical_regularation, 125);
                }
            });
        mClErrorUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry sends the same param again, and its result goes through the same success
                // or error handling.
                requestForEnglishDetailData();
            }
        });
    }

    private void requestForEnglishDetailData() {
        GSReq.INSTANCE.getClassStatisticalData(param, new GSJsonCallback<ClassStatisticalBean>() {
            @Override
            protected void onSuccess(ClassStatisticalBean data) {
                mClErrorUi.setVisibility(View.GONE);
                mLlContent.setVisibility(View.VISIBLE);

                ArrayList<BaseFragment> list = new ArrayList<>();

                list.add(StudentStatisticFragment.newInstance(data.getStudentList()));
                list.add(QuestionStatisticFragment.newInstance(data.getQuestionList()));

                GSFragmentViewPagerAdapter adapter = new GSFragmentViewPagerAdapter(getSupportFragmentManager(), list);

                mVpClassStatistic.setAdapter(adapter);
                // Titles are matched to pages by position, so their order has to follow the
                // fragment list: student statistics first, question statistics second.
                String[] tabs = new String[]{"学员统计", "题目统计"};
                mTabLayoutClassStatistic.setViewPager(mVpClassStatistic, tabs);
                // onPageSelected only runs when the page changes, so the tab selected at first is
                // made bold here.
                mTabLayoutClassStatistic.getTitleView(mTabLayoutClassStatistic.getCurrentTab()).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mVpClassStatistic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Walks every tab so the selected one becomes bold and all the others go
                        // back to normal, whichever tab was bold before.
                        int tabCount = mTabLayoutClassStatistic.getTabCount();
                        for (int j = 0; j < tabCount; j++) {
                            TextView tabView = mTabLayoutClassStatistic.getTitleView(j);
                            if (j == i) {
                                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            } else {
                                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // The header is filled only after the pager is set up, and it also sets
                // mLessonNum.
                setHeaderAllLessonInfo(data);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Shows the retry view in place of the content after the base callback has handled
                // the error.
                mClErrorUi.setVisibility(View.VISIBLE);
                mLlContent.setVisibility(View.GONE);
            }
        });
    }

    public static void showPopupWindow(View anchor, Context context,int resID,int offsetX) {
        View contentView = LayoutInflater.from(context).inflate(resID, null);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        // Gives the popup a transparent background drawable.
        window.setBackgroundDrawable(new ColorDrawable());
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Measuring with unspecified sizes gives the content its wanted height before it is shown,
        // and that height is needed for the y position.
        contentView.measure(0, 0);
        // Show the popup just above the anchor view
        window.showAtLocation(anchor, Gravity.START | Gravity.TOP, ViewUtil.dp2px(offsetX),
                location[1] - contentView.getMeasuredHeight() - ViewUtil.dp2px(3f));
    }

    private void setHeaderAllLessonInfo(ClassStatisticalBean detailData) {
        // Only the value 1 picks the double-teacher label and colours; any other value falls
        // through to face-to-face.
        if(detailData.isDoubleClass()==1) {
            mTvClassTypeName.setText("双 师");
            mTvClassTypeName.setTextColor(Color.parseColor("#27BCF4"));
            mTvClassTypeName.setBackgroundResource(R.drawable.corner_double_teacher);
        }else{
            mTvClassTypeName.setText("面 授");
            mTvClassTypeName.setTextColor(Color.parseColor("#77C92C"));
            mTvClassTypeName.setBackgroundResource(R.drawable.corner_face_teaching);
        }
        mTvClassName.setText(detailData.getClassName());
        StringBuilder sb = new StringBuilder();
        List<ClassStatisticalBean.TeachingTime> teachingTimeList = detailData.getTeachingTime();
        // The separator "；" goes only between entries, so entries (A, t1) and (B, t2) give
        // "At1；Bt2". An empty list leaves the text empty.
        for (int j=0;j<teachingTimeList.size();j++){
            ClassStatisticalBean.TeachingTime teachingTime = teachingTimeList.get(j);
            if(j==teachingTimeList.size()-1){
                sb.append(teachingTime.getTeachingType());
                sb.append(teachingTime.getTime());
            }else{
                sb.append(teachingTime.getTeachingType());
                sb.append(teachingTime.getTime());
                sb.append("；");
            }
        }
        mTvClassTeachingTime.setText(sb.toString());

        // With a lesson number of 5 this gives "第5讲". The same string is shown in the header and
        // returned by getLessonNum.
        mLessonNum = "第" + detailData.getLessonNum() + "讲";
        mTvLessonNumber.setText(mLessonNum);
        mTvLessonName.setText(detailData.getLessonName());
        // Scores below 60 are red, and 60 or above are green.
        if (detailData.getAvgScore() < 60) {
            mTvStatisticSpokenAverageScore.setTextColor(getResources().getColor(R.color.score_red));
        } else {
            mTvStatisticSpokenAverageScore.setTextColor(getResources().getColor(R.color.score_green));
        }
        mTvStatisticSpokenAverageScore.setText(String.valueOf(detailData.getAvgScore()));
        if (detailData.getSubmitRate() < 50) {
            mTvStatisticSubmitRate.setTextColor(getResources().getColor(R.color.score_red));
            mTvStatisticSubmitRatePercentageSymbol.setTextColor(getResources().getColor(R.color.score_red));
            // A rate of 0 already took the red branch, so this overrides it: the rate, the percent
            // sign and the score all turn gray, and the score reads "--". For example, rate 49
            // gives red, rate 0 gives gray, and rate 50 gives green.
            if(detailData.getSubmitRate()==0){
                mTvStatisticSubmitRate.setTextColor(getResources().getColor(R.color.score_gray));
                mTvStatisticSubmitRatePercentageSymbol.setTextColor(getResources().getColor(R.color.score_gray));
                mTvStatisticSpokenAverageScore.setTextColor(getResources().getColor(R.color.score_gray));
                mTvStatisticSpokenAverageScore.setText("--");
            }
        } else {
            mTvStatisticSubmitRate.setTextColor(getResources().getColor(R.color.score_green));
            mTvStatisticSubmitRatePercentageSymbol.setTextColor(getResources().getColor(R.color.score_green));
        }
        // The rate number is always written, so a rate of 0 still shows "0" next to the gray
        // percent sign.
        mTvStatisticSubmitRate.setText(String.valueOf(detailData.getSubmitRate()));
    }

    @Override
    public void initView() {
        // Runs the base setup before the title is set through the base class's title controller.
        super.initView();
        getTitleController().setTitleText("口语练习");

    }

    /**
     * The param is written under EXTRA_CLASS_STATISTIC, the key initData reads it from, so it has
     * to be Serializable.
     */
    public static void actionStart(Activity context, LessonDetailActivity.Param param) {
        Intent intent = new Intent(context, EnglishLessonDetailActivity.class);
        intent.putExtra(EXTRA_CLASS_STATISTIC, param);
        context.startActivity(intent);
    }
}
