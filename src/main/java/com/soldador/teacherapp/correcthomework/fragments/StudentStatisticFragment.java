/*
 * Shows a vertical list of students through StudentStatisticAdapter, with a placeholder layout
 * when the list is null or empty. The list is handed in through newInstance or setStudentList
 * before the view exists. onCreateView binds the views, reads the saved bundle only if no list was
 * set, and then builds the adapter.
 */
package com.soldador.teacherapp.correcthomework.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.soldador.base.BaseFragment;
import com.soldador.bean.correcthomework.Student;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.correcthomework.adapter.StudentStatisticAdapter;

import java.util.ArrayList;

public class StudentStatisticFragment extends BaseFragment {
    /**
     * Bundle key consulted in onCreateView when restoring the student list.
     */
    private static final String SAVE_BUNDLE_STUDENTLIST = "stu_list";
    /**
     * Filled by ButterKnife.bind through the ViewBinder, so it must stay non-private. It is null
     * before binding.
     */
    RecyclerView rvStudentAlreadyCorrected;
    private ArrayList<Student> studentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mContent = (ViewGroup) inflater.inflate(R.layout.fragment_student_statistic, container, false);
        ButterKnife.bind(this, mContent);
        initView();
        // A list set through newInstance takes precedence over the saved one.
        if (savedInstanceState != null && studentList == null) {
            studentList = (ArrayList<Student>) savedInstanceState.getSerializable(SAVE_BUNDLE_STUDENTLIST);
        }
        initData();
        return mContent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void setStudentList(ArrayList<Student> studentList) {
        this.studentList = studentList;
    }

    public static StudentStatisticFragment newInstance(ArrayList<Student> studentList) {
        StudentStatisticFragment studentStatisticFragment = new StudentStatisticFragment();
        studentStatisticFragment.setStudentList(studentList);
        return studentStatisticFragment;
    }

    private void initData() {

        // Row taps in StudentStatisticAdapter cast the host to EnglishLessonDetailActivity, so
        // this fragment must be shown inside that activity for taps to work.
        StudentStatisticAdapter adapter = new StudentStatisticAdapter(studentList);
        rvStudentAlreadyCorrected.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvStudentAlreadyCorrected);

        // Null and empty lists both widen the RecyclerView to MATCH_PARENT and show the
        // empty-student layout.
        if (studentList == null || studentList.size() == 0) {
            ViewGroup.LayoutParams params = rvStudentAlreadyCorrected.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rvStudentAlreadyCorrected.setLayoutParams(params);
            adapter.setEmptyView(R.layout.empty_statistical_empty_student);
        }
    }

    private void initView() {

    }
}
