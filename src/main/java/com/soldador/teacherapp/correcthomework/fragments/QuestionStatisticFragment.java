/*
 * Shows per-question statistics as a vertical list of question groups, each with a tag label and
 * an inner five-column grid. The data arrives through newInstance or setQuestionList before the
 * view is created. onCreateView binds the views, reads the saved bundle only when no list was set,
 * and then builds the adapters. Each group row hosts its own RecyclerView filled by
 * QuestionStatisticAdapter, and a null or empty list shows a placeholder layout instead.
 */
package com.soldador.teacherapp.correcthomework.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldador.base.BaseFragment;
import com.soldador.base.utils.ViewUtil;
import com.soldador.bean.correcthomework.ClassStatisticalBean;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.correcthomework.adapter.QuestionStatisticAdapter;
import com.soldador.teacherapp.correcthomework.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class QuestionStatisticFragment extends BaseFragment {
    /**
     * Bundle key read in onCreateView to restore the question list.
     */
    private static final String SAVE_BUNDLE_QUESTION_STATISTICAL = "question";
    /**
     * Assigned by ButterKnife.bind through the ViewBinder, so it must not be private. It is null
     * until binding has run.
     */
    RecyclerView rvQuestionStatistic;
    /**
     * May be null; initData treats null the same as empty.
     */
    private ArrayList<ClassStatisticalBean.QuestionList> questionList;

    public void setQuestionList(ArrayList<ClassStatisticalBean.QuestionList> questionList) {
        this.questionList = questionList;
    }

    /**
     * The list is stored in a plain field rather than in the fragment's arguments.
     */
    public static QuestionStatisticFragment newInstance(ArrayList<ClassStatisticalBean.QuestionList> questionBeans) {
        QuestionStatisticFragment questionStatisticFragment = new QuestionStatisticFragment();
        questionStatisticFragment.setQuestionList(questionBeans);
        return questionStatisticFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mContent = (ViewGroup) inflater.inflate(R.layout.fragment_question_statistic, container, false);
        // Binding must happen before initData, which uses rvQuestionStatistic.
        ButterKnife.bind(this, mContent);
        initView();
        // A list supplied through newInstance takes precedence over a saved one. The bundle is
        // read only while the field is still null.
        if (savedInstanceState != null && questionList == null) {
            questionList = (ArrayList<ClassStatisticalBean.QuestionList>) savedInstanceState.getSerializable(SAVE_BUNDLE_QUESTION_STATISTICAL);
        }
        initData();
        return mContent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
    }

    private void initData() {

        // The adapter is built even for a null list, and the empty view is attached afterwards.
        QuestionListAdapter adapter = new QuestionListAdapter(questionList);
        rvQuestionStatistic.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvQuestionStatistic);
        // For a null or empty list, widens the RecyclerView to MATCH_PARENT before setting the
        // empty-question layout.
        if (questionList == null || questionList.size() == 0) {
            ViewGroup.LayoutParams params = rvQuestionStatistic.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rvQuestionStatistic.setLayoutParams(params);
            adapter.setEmptyView(R.layout.empty_statistical_empty_question);
        }
    }

    private void initView() {

    }


    class QuestionListAdapter extends BaseQuickAdapter<ClassStatisticalBean.QuestionList, BaseViewHolder> {

        public QuestionListAdapter(List<ClassStatisticalBean.QuestionList> data) {
            super(R.layout.item_question_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassStatisticalBean.QuestionList item) {
            // Types 0, 1 and 2 choose the tag text. Any other type sets no text here.
            switch (item.getType()) {
                case 0:
                    helper.setText(R.id.tv_tag_name, "跟读单词");
                    break;
                case 1:
                    helper.setText(R.id.tv_tag_name, "跟读句子");
                    break;
                case 2:
                    helper.setText(R.id.tv_tag_name, "跟读短文");
                    break;
            }
            RecyclerView rvInner = helper.getView(R.id.rv_statistical_inner);
            // A new five-column GridLayoutManager is set on every bind.
            rvInner.setLayoutManager(new GridLayoutManager(mContext, 5));
            // Splits the screen width left after five item widths into six equal gaps, as if one
            // gap sits at each edge and four sit between columns. For example, a 1080px screen
            // with 180px items leaves 180px, so each gap is 30px.
            float spaceX = (ViewUtil.getScreenWidth(mContext) - getResources().getDimension(R.dimen.item_to_be_correct_question_width) * 5) / 6;
            // Recycled rows already carry a decoration, and adding another on each bind would
            // stack the spacing offsets.
            if (rvInner.getItemDecorationCount() == 0) {
                rvInner.addItemDecoration(new SpaceItemDecoration((int) spaceX));
            }
            // A fresh inner adapter is created on each bind from the group's own list.
            QuestionStatisticAdapter innerAdapter = new QuestionStatisticAdapter(item.getList());
            rvInner.setAdapter(innerAdapter);
        }
    }
}
