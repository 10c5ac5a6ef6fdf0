/*
 * Shows one lesson of a class as two tabs, a RubricFragment and a TraineeFragment, stacked in one
 * frame and switched by a RadioGroup. onCreate binds the views and reads classId and lesson_id
 * from the launching Intent before it builds the fragments. That order lets the fragments'
 * argument Bundle carry both ids. The fragments are found by the tags "tab1" and "tab2", both when
 * they are created and on each tab change, so instances the FragmentManager already holds are
 * reused.
 */
package com.soldador.teacherapp.doubleteacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldador.application.Constants;
import com.soldador.base.BaseActivity;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.doubleteacher.fragment.RubricFragment;
import com.soldador.teacherapp.doubleteacher.fragment.TraineeFragment;
import com.soldador.util.net.NetUtils;
import com.solvadex.utils.ActivityCollector;
import com.solvadex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class CensusActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.tv_title_text)
    TextView tvTitleText;

    @Bind(R.id.tv_subtitle)
    TextView tvSubtitle;
    /**
     * Filled from the Intent extras "id" and "lesson_id" in initData, and null when an extra is
     * absent.
     */
    private String classId;
    private String lesson_id;
    private RubricFragment rubricFragment;
    private TraineeFragment traineeFragment;
    /**
     * Tab indicators: onCheckedChanged makes exactly one of them visible for each known tab id.
     */
    private View leftLine;
    private View rightLine;
    private TextView tv_notice_census;
    private TextView tv_sign_stu_census;

    public String getClassId() {
        return classId;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doubletea_census);
        ButterKnife.bind(this);
        context = CensusActivity.this;
        initView();
        // initData must run before initFragment, or the fragments' Bundle would receive null ids.
        initData();
        initFragment();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        rubricFragment = (RubricFragment) fm.findFragmentByTag("tab1");
        traineeFragment = (TraineeFragment) fm.findFragmentByTag("tab2");
        // When the activity is re-created, the FragmentManager restores both tagged fragments, so
        // it returns here rather than adding duplicates.
        if (rubricFragment != null && traineeFragment != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // One Bundle serves as the arguments of both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        bundle.putString("lesson_id", lesson_id);
        if (rubricFragment == null) {
            rubricFragment = new RubricFragment();
            rubricFragment.setArguments(bundle);
        }
        if (traineeFragment == null) {
            traineeFragment = new TraineeFragment();
            traineeFragment.setArguments(bundle);
        }

        // Both fragments share one container. Hiding the trainee fragment makes the rubric tab the
        // one shown first.
        ft.add(R.id.main_frame_layout, rubricFragment, "tab1");
        ft.add(R.id.main_frame_layout, traineeFragment, "tab2");

        ft.hide(traineeFragment);
        ft.commit();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_notice_census = findViewById(R.id.tv_notice_census);
        tv_sign_stu_census = findViewById(R.id.tv_sign_stu_census);
        RadioGroup ll_rbtn_contain = findViewById(R.id.ll_rbtn_contain);
        ll_rbtn_contain.setOnCheckedChangeListener(this);
        leftLine = findViewById(R.id.left_line);
        rightLine = findViewById(R.id.right_line);

        // The notice stays on screen for 3000 ms. After that, GONE removes it and frees its layout
        // space.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_notice_census.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        classId = intent.getStringExtra("id");
        lesson_id = intent.getStringExtra("lesson_id");
        String times = intent.getStringExtra("times");
        // The subtitle appears only when "times" is non-empty; otherwise it keeps the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(times)) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(times);
        }
        // LessonActivity stores the course name in Constants.titleName before it launches this
        // screen.
        tvTitleText.setText(Constants.titleName);
        getData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Re-reads the fragments by tag, so the fields match the instances the FragmentManager
        // holds.
        rubricFragment = (RubricFragment) fm.findFragmentByTag("tab1");
        traineeFragment = (TraineeFragment) fm.findFragmentByTag("tab2");
        // Both fragments are hidden first and the switch shows the chosen one. For example,
        // rb_second shows the trainee tab and moves the indicator to rightLine. An unknown
        // checkedId leaves both hidden.
        if (rubricFragment != null) {
            fragmentTransaction.hide(rubricFragment);
        }
        if (traineeFragment != null) {
            fragmentTransaction.hide(traineeFragment);
        }
        switch (checkedId) {
            case R.id.rb_first:
                fragmentTransaction.show(rubricFragment);
                fragmentTransaction.hide(traineeFragment);
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_second:
                fragmentTransaction.hide(rubricFragment);
                fragmentTransaction.show(traineeFragment);
                leftLine.setVisibility(View.INVISIBLE);
                rightLine.setVisibility(View.VISIBLE);
                break;
        }
        fragmentTransaction.commit();
    }

    private void getData() {
        // With no network, it shows the neterro string as a toast and builds no parameters.
        if (!NetUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, getResources().getString(R.string.neterro));
            return;
        }

        // The request keys are "classId" and "lessonId", which differ from the field name
        // lesson_id.
        Map<String, String> map = new HashMap<>();
        map.put("classId", classId);
        map.put("lessonId", lesson_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands this activity to ActivityCollector.finishActivity, then nulls the bound view
        // fields through the ViewBinder's unbind.
        ActivityCollector.getInstance().finishActivity(this);
        ButterKnife.unbind(this);
    }
}
