/*
 * Shows one question's correction status, with students split into corrected, not corrected and
 * not submitted. Each group is drawn as a five-column grid under its own header. initData reads a
 * CorrectActivity.IntentParam from the intent and sets the title and a "view original question"
 * action. It then asks GSReq for the results, and on success manageResult shows or hides each
 * header and gives every grid an adapter. The same param object is used for the title, the link,
 * the request arguments and every adapter, so it must be in place before any of them run.
 */
package com.soldador.teacherapp.correcthomework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.soldador.base.BaseActivity;
import com.soldador.base.utils.ViewUtil;
import com.soldador.bean.correcthomework.CorrectStudentResultBean;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.correcthomework.adapter.CorrectResultAdapter;
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration;
import com.soldador.util.net.request.GSReq;
import com.solvadex.utils.LangUtil;

import java.util.List;

public class CorrectResultActivity extends BaseActivity {

    private static final String EXTRA_CORRECT_RESULT = "EXTRA_CORRECT_RESULT";

    /**
     * Passed to startActivityForResult so the starting activity can tell this screen's result
     * apart from others.
     */
    public static final int REQUESTCODE_FROM_CORRECT_TO_CORRECT_RESULT_ACTIVITY = 2002;

    /**
     * Status codes handed to CorrectResultAdapter so each grid knows which group its students
     * belong to.
     */
    public static final int STATUS_UNSUBMITTED = -1;
    public static final int STATUS_UNCORRECTED = 1;
    public static final int STATUS_CORRECTED = 2;

    /**
     * Filled in initData from the intent extra. The title, click handler, network request and
     * adapters all read it afterwards.
     */
    private CorrectActivity.IntentParam param;

    RecyclerView rvStudentAlreadyCorrected;
    RecyclerView rvStudentNotCorrected;
    RecyclerView rvStudentNotSubmitted;
    View includeHeaderTagWithLineNotSubmit;
    View includeHeaderTagWithLineNotCorrect;
    View includeHeaderTagWithLineAlreadyCorrect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_result);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();

    }

    private void initData() {
        // Requires the extra set by actionStart or actionStartForResult; the lines below use param
        // at once.
        param = (CorrectActivity.IntentParam) getIntent().getSerializableExtra(EXTRA_CORRECT_RESULT);

        getTitleController().setTitleText("批改结果 " + param.getSerialNumber());
        getTitleController().setRightTitleText("查看原题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates a new presenter on each tap and passes it this activity and the same
                // param used for the request.
                CorrectPresenter presenter = new CorrectPresenter();
                presenter.gotoWebPage(CorrectResultActivity.this, param);
            }
        });

        // The result arrives in a callback, so the grids stay unfilled until onSuccess hands the
        // bean to manageResult. The ids are taken from param in the order class, lesson, question,
        // child content.
        GSReq.INSTANCE.getCorrectResult(new GSJsonCallback<CorrectStudentResultBean>() {
            @Override
            protected void onSuccess(CorrectStudentResultBean correctStudentResultBean) {
                manageResult(correctStudentResultBean);
            }
        }, param.getClassId(), param.getLessonId(), param.getQuestionId(), param.getChildContentId());
    }

    private void manageResult(CorrectStudentResultBean bean) {

        List<CorrectStudentResultBean.StudentCorrectInfo> correctList = bean.getCorrectList();
        List<CorrectStudentResultBean.StudentCorrectInfo> unCorrectList = bean.getUnCorrectList();
        List<CorrectStudentResultBean.StudentCorrectInfo> unSubmitList = bean.getUnSubmitList();

        // Each header is visible only when LangUtil.isEmpty reports its list as non-empty. The
        // grids themselves still get adapters below, even for empty lists.
        if (LangUtil.isEmpty(correctList)) {
            includeHeaderTagWithLineAlreadyCorrect.setVisibility(View.GONE);
        } else {
            includeHeaderTagWithLineAlreadyCorrect.setVisibility(View.VISIBLE);
        }
        if (LangUtil.isEmpty(unCorrectList)) {
            includeHeaderTagWithLineNotCorrect.setVisibility(View.GONE);
        } else {
            includeHeaderTagWithLineNotCorrect.setVisibility(View.VISIBLE);
        }
        if (LangUtil.isEmpty(unSubmitList)) {
            includeHeaderTagWithLineNotSubmit.setVisibility(View.GONE);
        } else {
            includeHeaderTagWithLineNotSubmit.setVisibility(View.VISIBLE);
        }

        // Each list is paired with its grid and status code, for example the uncorrected list with
        // rvStudentNotCorrected and STATUS_UNCORRECTED.
        manageAdapter(correctList, rvStudentAlreadyCorrected, STATUS_CORRECTED);
        manageAdapter(unCorrectList, rvStudentNotCorrected, STATUS_UNCORRECTED);
        manageAdapter(unSubmitList, rvStudentNotSubmitted, STATUS_UNSUBMITTED);

    }

    private void manageAdapter(List<CorrectStudentResultBean.StudentCorrectInfo> correctList, RecyclerView recyclerView, int status) {
        CorrectResultAdapter correctResultAdapter = new CorrectResultAdapter(correctList, param, status);
        // Five columns per row, matching the factor of 5 in the spacing formula below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(correctResultAdapter);

        // spacing shared equally among the 6 gaps around 5 columns
        float margin = (ViewUtil.getScreenWidth(this) - getResources().getDimension(R.dimen.item_to_be_correct_question_width) * 5) / 6;
        // Example: a 1080 px screen with a 180 px item width gives (1080 − 900) / 6 = 30 px. The
        // cast drops any fraction, so 31.5 becomes 31. A new decoration is added on every call.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) margin));

    }

    /**
     * Plain start; the caller gets no result back.
     */
    public static void actionStart(Activity activity, CorrectActivity.IntentParam param) {
        Intent intent = new Intent(activity, CorrectResultActivity.class);
        intent.putExtra(EXTRA_CORRECT_RESULT, param);
        activity.startActivity(intent);
    }

    /**
     * Same extra as actionStart, but the caller receives a result under
     * REQUESTCODE_FROM_CORRECT_TO_CORRECT_RESULT_ACTIVITY.
     */
    public static void actionStartForResult(Activity activity, CorrectActivity.IntentParam param) {
        Intent intent = new Intent(activity, CorrectResultActivity.class);
        intent.putExtra(EXTRA_CORRECT_RESULT, param);
        activity.startActivityForResult(intent, REQUESTCODE_FROM_CORRECT_TO_CORRECT_RESULT_ACTIVITY);
    }
}
