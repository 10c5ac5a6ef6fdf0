/*
 * Shows homework-correction statistics for one lesson of a class. actionStart packs a Param with
 * class, teacher and lesson ids into the intent. onCreate binds views, builds the header views in
 * initView, then initData reads the Param and calls refreshUI. refreshUI requests the statistics
 * and either fills the headers and the grids of questions still to correct, or swaps the list for
 * an error view whose tap reloads. onNewIntent and onActivityResult change only the lesson id in
 * the shared Param before reloading, so the class and teacher stay the same.
 */
package com.soldador.teacherapp.correcthomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.soldador.base.BaseActivity;
import com.soldador.base.utils.ViewUtil;
import com.soldador.bean.correcthomework.LessonStatisticDetailBean;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.correcthomework.adapter.ErrorRecoveryAdapter;
import com.soldador.teacherapp.correcthomework.adapter.LessonListAdapter;
import com.soldador.teacherapp.correcthomework.adapter.ToBeCorrectLessonAdapter;
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration;
import com.soldador.util.net.request.GSReq;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LessonDetailActivity extends BaseActivity {
    /**
     * Written by the generated view binder during ButterKnife.bind, so these are null until
     * onCreate has bound the layout.
     */
    RecyclerView rvLessonDetail;
    LinearLayout llAllLessons;
    TextView tvClassTypeName;
    TextView tvClassName;
    TextView tvClassTeachingTime;
    TextView tvLessonNumber;
    TextView tvLessonName;
    TextView tvLessonRemainToBeCorrect;
    ImageView ivLessonRemainToBeCorrectReminderDot;
    ConstraintLayout clErrorUi;
    RelativeLayout rlStickyHeaderAllLesson;


    private static final String EXTRA_LESSON_DETAIL = "EXTRA_LESSON_DETAIL";
    /**
     * Codes compared with QuestionList.getType() in refreshUI. Only the subjective (1) and oral
     * (2) codes get a case, so questions of any other type, including 0, are skipped by the
     * switch.
     */
    private static final int OBJECTIVE_QUESTION = 0;
    private static final int SUBJECTIVE_QUESTION = 1;
    private static final int ORAL_QUESTION = 2;
    /**
     * Replaced on each successful response with the bean's lists; it is not merged with the
     * previous load.
     */
    private ArrayList<LessonStatisticDetailBean.QuestionList> questionLists = new ArrayList<>();
    private ArrayList<LessonStatisticDetailBean.QuestionList> needCorrectionQuestionList = new ArrayList<>();

    /**
     * Created from the launch intent in initData; it is shared by every reload, and only its
     * lessonId is changed afterwards.
     */
    private Param param;
    /**
     * Assigned when initView builds the header views, and null until then.
     */
    private TextView tvStudentCountAlreadyCorrect;
    private TextView tvStudentCountAlreadySubmit;
    private TextView tvStudentCountTotal;
    private View vProgressAlreadyCorrect;
    private View vProgressAlreadySubmit;
    private View vProgressTotal;
    private TextView tvTagName;
    private RecyclerView rvToBeCorrectQuestionsSubjective;
    private RecyclerView rvToBeCorrectQuestionsOral;
    private RecyclerView rv_to_be_correct_questions_error_recovery;
    /**
     * Stays empty, so the lesson adapter shows only its header views.
     */
    ArrayList list = new ArrayList();
    private View constraintLayoutTagOralQuestions;
    private View constraintLayoutTagSubjectiveQuestions;
    private View include_header_tag_errror_recovery;
    private View item_to_be_correct_questions_tag_objective;


    public interface onBackPressedListener {
        void onBackPressed();
    }

    /**
     * Static, so one listener is shared by every instance of this activity and the last one set
     * wins.
     */
    private static onBackPressedListener onBackPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        // Order matters: initView uses the bound views, and initData starts the request whose
        // callback writes into the header fields that initView creates.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the lesson id is taken from the new intent; a missing extra or id keeps the current
        // lesson, and the page reloads either way.
        Param param1 = (Param) intent.getSerializableExtra(EXTRA_LESSON_DETAIL);
        if (param1 != null && param1.lessonId != null) {
            param.lessonId = param1.lessonId;
        }
        refreshUI(param);
    }

    private void refreshUI(Param param) {
        // The Param passed in supplies classId, teacherId and lessonId, in that order. The
        // callback below updates the views on success, or shows the error view on failure.
        GSReq.INSTANCE.getCorrectStatisticalData(new GSJsonCallback<LessonStatisticDetailBean>() {
            @Override
            protected void onSuccess(LessonStatisticDetailBean tobeCorrectQuestions) {
                // Reverses what onResponseError does, so a retry after an error brings back the
                // list and sticky header.
                rlStickyHeaderAllLesson.setVisibility(View.VISIBLE);
                rvLessonDetail.setVisibility(View.VISIBLE);
                clErrorUi.setVisibility(View.GONE);
                questionLists = (ArrayList<LessonStatisticDetailBean.QuestionList>) tobeCorrectQuestions.getQuestionList();
                needCorrectionQuestionList = (ArrayList<LessonStatisticDetailBean.QuestionList>) tobeCorrectQuestions.getNeedCorrectionQuestionList();
                // The subjective and oral grids each get their own adapter, built from the whole
                // bean with no data; the matching list is handed to each inside the loop.
                ToBeCorrectLessonAdapter adapter = new ToBeCorrectLessonAdapter(null, tobeCorrectQuestions);
                rvToBeCorrectQuestionsSubjective.setAdapter(adapter);
                ToBeCorrectLessonAdapter oralAdapter = new ToBeCorrectLessonAdapter(null, tobeCorrectQuestions);
                rvToBeCorrectQuestionsOral.setAdapter(oralAdapter);
                ErrorRecoveryAdapter errorRecoveryAdapter = new ErrorRecoveryAdapter(null, tobeCorrectQuestions);
                rv_to_be_correct_questions_error_recovery.setAdapter(errorRecoveryAdapter);
                // Counts only subjective and oral questions. For example, a subjective list of 3
                // and an empty oral list give allCount 3, show the subjective tag and keep the
                // oral tag hidden.
                int allCount = 0;
                constraintLayoutTagSubjectiveQuestions.setVisibility(View.GONE);
                constraintLayoutTagOralQuestions.setVisibility(View.GONE);
                if (questionLists != null) {
                    for (LessonStatisticDetailBean.QuestionList questionList : questionLists) {
                        // The type string is parsed, so a non-numeric type throws
                        // NumberFormatException. If two entries share a type, the adapter keeps
                        // the last list but both sizes are added to allCount.
                        switch (Integer.valueOf(questionList.getType())) {
                            case SUBJECTIVE_QUESTION:
                                List<LessonStatisticDetailBean.Question> list = questionList.getList();
                                adapter.setNewData(list);
                                allCount = allCount + list.size();
                                if (list.size() > 0) {
                                    constraintLayoutTagSubjectiveQuestions.setVisibility(View.VISIBLE);
                                }
                                break;
                            case ORAL_QUESTION:
                                List<LessonStatisticDetailBean.Question> listOral = questionList.getList();
                                oralAdapter.setNewData(listOral);
                                allCount = allCount + listOral.size();
                                if (listOral.size() > 0) {
                                    constraintLayoutTagOralQuestions.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                }

                // The tags are hidden before the loop and made visible there only for non-empty
                // lists. They are hidden again here when subjective and oral lists together hold no questions.
                if (allCount == 0) {
                    constraintLayoutTagOralQuestions.setVisibility(View.GONE);
                    constraintLayoutTagSubjectiveQuestions.setVisibility(View.GONE);


                    // The empty-state message is set only on the subjective adapter; the oral grid
                    // is just cleared below.
                    TextView empty = new TextView(LessonDetailActivity.this);
                    empty.setTextColor(0x7f000000);
                    empty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    empty.setText("本讲作业没有主观题哦～");
                    adapter.setEmptyView(empty);
                    //设置其marginTop
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) empty.getLayoutParams();
                    // A top margin of 45dp, converted to pixels, sets the message apart from the
                    // tag row above it.
                    params.topMargin = ViewUtil.dp2px(45);
                    empty.setLayoutParams(params);
                    adapter.setNewData(null);
                    oralAdapter.setNewData(null);
                }

                // Both headers are rewritten on each successful load, so a lesson change from
                // onNewIntent or onActivityResult replaces every value shown.
                setHeaderCorrectStatisticUI(tobeCorrectQuestions);
                setHeaderAllLessonInfo(tobeCorrectQuestions);
                // The listener is set again on each success so that it captures the latest bean's
                // class and class-type ids for the lesson list screen.
                llAllLessons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LessonListActivity.Param param1 = new LessonListActivity.Param();
                        param1.setClassId(tobeCorrectQuestions.getClassId());
                        param1.setClassTypeId(tobeCorrectQuestions.getClassTypeId());
                        LessonListActivity.Companion.actionStart(LessonDetailActivity.this, param1);
                    }
                });
            }

            @Override
            public void onResponseError(Response response, int httpCode, String status) {
                super.onResponseError(response, httpCode, status);
                // Hides the list and sticky header and shows the error view; tapping that view
                // calls initData to retry.
                rlStickyHeaderAllLesson.setVisibility(View.GONE);
                rvLessonDetail.setVisibility(View.GONE);
                clErrorUi.setVisibility(View.VISIBLE);
            }
        }, param.classId, param.teacherId, param.lessonId);
    }

    /**
     * Reads the Param again from the launching intent before reloading, so it is used for the
     * first load and for error retries.
     */
    private void initData() {
        Intent intent = getIntent();
        param = (Param) intent.getSerializableExtra(EXTRA_LESSON_DETAIL);
        refreshUI(param);
    }

    private void setHeaderAllLessonInfo(LessonStatisticDetailBean bean) {
        // The string "1" selects the double-teacher badge; any other number selects the
        // face-to-face badge.
        if (Integer.valueOf(bean.isDoubleClass()) == 1) {
            tvClassTypeName.setText("双 师");
            tvClassTypeName.setTextColor(0xFF27BCF4);
            tvClassTypeName.setBackgroundResource(R.drawable.corner_double_teacher);
        } else {
            tvClassTypeName.setText("面 授");
            tvClassTypeName.setTextColor(0xFF77C92C);
            tvClassTypeName.setBackgroundResource(R.drawable.corner_face_teaching);
        }
        tvClassName.setText(bean.getClassName());
        StringBuilder teachingTime = new StringBuilder();
        List<LessonStatisticDetailBean.TeachingTime> infoBeans = bean.getTeachingTime();
        // Joins entries as type plus time, with "；" only between entries. Two entries A/a and B/b
        // give "Aa；Bb", and an empty list leaves the text blank.
        for (int i = 0; i < infoBeans.size(); i++) {
            LessonStatisticDetailBean.TeachingTime info = infoBeans.get(i);
            if (i == infoBeans.size() - 1) {
                teachingTime.append(info.getTeachingType());
                teachingTime.append(info.getTime());
            } else {
                teachingTime.append(info.getTeachingType());
                teachingTime.append(info.getTime());
                teachingTime.append("；");
            }

        }
        tvClassTeachingTime.setText(teachingTime.toString());
        tvLessonNumber.setText("第" + bean.getLessonNum() + "讲");
        tvLessonName.setText(bean.getLessonName());
        // A count of zero shows the all-done message. A positive count shows the remaining number
        // and the reminder dot; a negative count shows the number without the dot.
        int otherUnCorrectCount = Integer.valueOf(bean.getOtherUnCorrectCount());
        if (otherUnCorrectCount == 0) {
            tvLessonRemainToBeCorrect.setText("其他讲次均已改完~");
        } else {
            tvLessonRemainToBeCorrect.setText("另有" + otherUnCorrectCount + "讲未改完");

        }
        if (otherUnCorrectCount > 0) {
            ivLessonRemainToBeCorrectReminderDot.setVisibility(View.VISIBLE);
        } else {
            ivLessonRemainToBeCorrectReminderDot.setVisibility(View.GONE);

        }
        // tvTagName lives in the to-be-corrected header, so this call depends on
        // getHeaderTobeCorrectQuestions having run in initView.
        tvTagName.setText("待改题目（" + bean.getCorrectQuestionCount() + "道）");
    }

    /**
     * 按已批改、已提交人数占总人数的比例设置进度条宽度
     */
    private void setHeaderCorrectStatisticUI(LessonStatisticDetailBean bean) {
        // Uses the total bar's declared layout width, not a measured one, so it works before
        // layout. The float cast keeps the ratio fractional: with 300px total, 6 corrected and 20
        // students, the bar is 0.3 × 300 = 90px wide.
        int totalWidth = vProgressTotal.getLayoutParams().width;
        ViewGroup.LayoutParams layoutParamsCorrect = vProgressAlreadyCorrect.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsSubmit = vProgressAlreadySubmit.getLayoutParams();
        int alreadyCorrect = Integer.valueOf(bean.getCorrectCount());
        int studentCount = Integer.valueOf(bean.getStudentCount());
        layoutParamsCorrect.width = (int) (alreadyCorrect / (float) studentCount * totalWidth);
        layoutParamsSubmit.width = (int) (Integer.valueOf(bean.getSubmitCount()) / (float) studentCount * totalWidth);
        vProgressAlreadySubmit.setLayoutParams(layoutParamsSubmit);
        vProgressAlreadyCorrect.setLayoutParams(layoutParamsCorrect);
        tvStudentCountAlreadyCorrect.setText("已批改:" + alreadyCorrect + "份");
        tvStudentCountAlreadySubmit.setText("已提交:" + bean.getSubmitCount() + "人");
        tvStudentCountTotal.setText("总人数:" + studentCount + "人");
    }

    @Override
    protected void initView() {
        super.initView();
        // Header order is an empty RecyclerView, then the correction statistics, then the
        // questions to correct, so the statistics appear above the question grids.
        rvLessonDetail.setLayoutManager(new LinearLayoutManager(this));
        LessonListAdapter mAdapter = new LessonListAdapter(list);

        mAdapter.addHeaderView(new RecyclerView(this));
        mAdapter.addHeaderView(getHeaderCorrectStatistic());
        mAdapter.addHeaderView(getHeaderTobeCorrectQuestions());
        rvLessonDetail.setAdapter(mAdapter);
        getTitleController().setTitleText("批改自我巩固");
        // A tap on the error view reloads through initData, using the lesson id from the launch
        // intent.
        clErrorUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    public View getHeaderCorrectStatistic() {
        // Inflated with no parent; the progress bars and counters are kept in fields so that
        // setHeaderCorrectStatisticUI can fill them after each load.
        View headerView = View.inflate(this, R.layout.header_correct_statistic, null);
        TextView tvTitle = headerView.findViewById(R.id.tv_tag_name);
        vProgressAlreadySubmit = headerView.findViewById(R.id.v_progress_already_submit);
        vProgressAlreadyCorrect = headerView.findViewById(R.id.v_progress_already_correct);
        vProgressTotal = headerView.findViewById(R.id.v_progress_total);
        tvStudentCountAlreadyCorrect = headerView.findViewById(R.id.tv_student_count_already_correct);
        tvStudentCountAlreadySubmit = headerView.findViewById(R.id.tv_student_count_already_submit);
        tvStudentCountTotal = headerView.findViewById(R.id.tv_student_count_total);
        tvTitle.setText("批改统计");
        return headerView;
    }

    public View getHeaderTobeCorrectQuestions() {
        View headerView = View.inflate(this, R.layout.header_to_be_correct_questions, null);
        tvTagName = headerView.findViewById(R.id.tv_tag_name);
        View ivTagImg = headerView.findViewById(R.id.iv_tag_img);
        ivTagImg.setVisibility(View.VISIBLE);
        int height = ViewUtil.dp2px(5);
        // Passes the tag icon and a 5dp pixel amount to ViewUtil.setTouchDelegate so the small
        // icon is easier to tap.
        ViewUtil.setTouchDelegate(ivTagImg, height);
        ivTagImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v, LessonDetailActivity.this, R.layout.popupwindow_correct_questions_tag);
            }
        });
        constraintLayoutTagSubjectiveQuestions = headerView.findViewById(R.id.constraint_layout_tag_subjective_questions);
        constraintLayoutTagOralQuestions = headerView.findViewById(R.id.constraint_layout_tag_oral_questions);
        rvToBeCorrectQuestionsSubjective = headerView.findViewById(R.id.rv_to_be_correct_questions_subjective);
        rvToBeCorrectQuestionsOral = headerView.findViewById(R.id.rv_to_be_correct_questions_oral);
        rv_to_be_correct_questions_error_recovery = headerView.findViewById(R.id.rv_to_be_correct_questions_error_recovery);
        include_header_tag_errror_recovery = headerView.findViewById(R.id.include_header_tag_errror_recovery);
        item_to_be_correct_questions_tag_objective = headerView.findViewById(R.id.item_to_be_correct_questions_tag_objective);
        // All three question grids use five columns, which matches the five item widths subtracted
        // in the spacing formula below.
        rvToBeCorrectQuestionsSubjective.setLayoutManager(new GridLayoutManager(this, 5));
        rvToBeCorrectQuestionsOral.setLayoutManager(new GridLayoutManager(this, 5));
        rv_to_be_correct_questions_error_recovery.setLayoutManager(new GridLayoutManager(this, 5));
        float dimension = getResources().getDimension(R.dimen.item_to_be_correct_question_width);
        float screenWidth = ViewUtil.getScreenWidth(this);
        // Spreads the leftover width over six gaps, one on each side of five items. For example, a
        // 1080px screen and 180px items give (1080 − 900) / 6 = 30px.
        float spaceWidth = (screenWidth - 5 * dimension) / 6;
        rvToBeCorrectQuestionsSubjective.addItemDecoration(new SpaceItemDecoration((int) spaceWidth));
        rvToBeCorrectQuestionsOral.addItemDecoration(new SpaceItemDecoration((int) spaceWidth));
        rv_to_be_correct_questions_error_recovery.addItemDecoration(new SpaceItemDecoration((int) spaceWidth));
        return headerView;
    }

    public static void showPopupWindow(View anchor, Activity context, int layoutId) {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // The last argument makes the popup focusable, so it takes input while shown.
        final PopupWindow mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setTouchable(true);

        // A background drawable is set so the focusable popup can be dismissed by touching outside
        // it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        //获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        //在控件上方显示
        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        // Places the popup's top-left 8dp right of the anchor and 3dp above it. For example, an
        // anchor at (100, 800), a 120px popup and 3px per dp give (124, 671).
        mPopupWindow.showAtLocation(anchor, Gravity.START | Gravity.TOP, location[0] + ViewUtil.dp2px(8), location[1] - height - ViewUtil.dp2px(3));

    }

    /**
     * The only place shown that writes the Param extra, which initData and onNewIntent read back
     * under the same key.
     */
    public static void actionStart(Context context, Param param) {
        Intent intent = new Intent(context, LessonDetailActivity.class);
        intent.putExtra(EXTRA_LESSON_DETAIL, param);
        context.startActivity(intent);
    }

    /**
     * Serializable so that it can travel as an intent extra; all three ids are sent with the
     * statistics request.
     */
    public static class Param implements Serializable {
        private String lessonId;
        private String classId;

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        private String teacherId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request the result carries the next lesson id in its action string. The page
        // reloads whatever the result code, and keeps the old lesson when data is null.
        if (requestCode == CorrectActivity.REQUESTCODE_FROM_LESSON_DETAIL_TO_CORRECT_ACTIVITY) {
            if (data != null) {
                param.lessonId = data.getAction();
            }
            refreshUI(param);
        }
    }

    @Override
    public void onBackPressed() {
        // The shared static listener runs after the activity's own back handling, whether or not
        // the activity is finishing.
        super.onBackPressed();
        if (onBackPressedListener != null) {
            onBackPressedListener.onBackPressed();
        }
    }

    /**
     * Replaces any earlier listener for all instances of this activity; passing null stops the
     * callback.
     */
    public static void setOnBackPressedListener(LessonDetailActivity.onBackPressedListener onBackPressedListener1) {
        onBackPressedListener = onBackPressedListener1;
    }
}
