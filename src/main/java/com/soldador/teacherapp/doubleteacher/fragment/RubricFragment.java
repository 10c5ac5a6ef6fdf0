/*
 * Displays question statistics for one class and lesson in a pull-to-refresh list. onCreateView
 * binds the views, reads classId and lesson_id from the arguments, installs the refresh listener,
 * starts the first request and then sets up the header; each later pull calls getData again. A
 * non-empty result replaces the adapter. An empty result or any error ends the refresh and, while
 * isFirst is still true, hides the title and list in favour of a no-data panel.
 */
package com.soldador.teacherapp.doubleteacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldador.bean.SubjectStatisticsBean;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.doubleteacher.adapter.RubricAdapter;
import com.soldador.util.net.request.GSReq;
import com.solvadex.utils.LOGGER;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class RubricFragment extends Fragment {

	@Bind(R.id.listview)
	ListView listview;
	@Bind(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@Bind(R.id.classicsheader)
	ClassicsHeader classicsheader;
	@Bind(R.id.ll_title)
	LinearLayout llTitle;
	@Bind(R.id.ll_nodata)
	LinearLayout llnodata;
	@Bind(R.id.tv_nodata_text)
	TextView tvNodataText;
	@Bind(R.id.tv_nodata_subtitle)
	TextView tvNodataSubtitle;
	private String classId;
	private String lessonId;
	/**
	 * Set in onAttach and used later, inside the network callback, to build the adapter.
	 */
	private Context context;
	private View rootView;
	private RubricAdapter rubricAdapter;

	public RubricFragment() {

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rubric, container, false);
		ButterKnife.bind(this, rootView);
		// The arguments are expected to carry both keys; a missing key leaves the id null, and
		// getData then sends it as the text "null".
		Bundle bundle = getArguments();
		classId = bundle.getString("classId");
		lessonId = bundle.getString("lesson_id");
		iniView();
		getData();
		initRefreshHead();
		return rootView;
	}

	private void iniView() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Clearing isFirst before reloading means a failed refresh only ends the spinner
				// and keeps the current list, instead of switching to the no-data panel.
				isFirst = false;
				getData();
			}
		});
	}

	private void initRefreshHead() {
		Random random = new Random();
		// 1000*60*60*24*7 is 604,800,000 ms, which still fits in an int, so the header's
		// last-update time is set to a random moment up to a week before now.
		int timeSpace = random.nextInt(1000 * 60 * 60 * 24 * 7);// 标题时间随机
		ClassicsHeader viewById_header = (ClassicsHeader) this.refreshLayout.getRefreshHeader();
		if (viewById_header != null) {
			viewById_header.setLastUpdateTime(new Date(System.currentTimeMillis() - timeSpace));
		}

		if (viewById_header != null) {
			viewById_header.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
		}
	}

	/**
	 * 获取题目列表
	 */
	private void getData() {
		Map<String, String> map = new HashMap<>();
		map.put("classId", "" + classId);
		map.put("lessonId", "" + lessonId);

		// The empty-string prefixes turn null ids into "null" rather than passing null to the
		// request.
		GSReq.INSTANCE.record_assistantList("" + classId, "" + lessonId,new GSReq.ModelCallback<ArrayList<SubjectStatisticsBean>>() {
			@Override
			public void success(ArrayList<SubjectStatisticsBean> subjectStatisticsBeans) {
				// The response can arrive after onDestroyView has nulled the bound views;
				// returning here avoids touching views that are gone.
				if (refreshLayout == null || listview == null) {
					return;
				}
				refreshLayout.finishRefresh();
				if (subjectStatisticsBeans != null && subjectStatisticsBeans.size() > 0) {
					// A new adapter is built for each response, so a refresh replaces the rows
					// rather than merging them.
					rubricAdapter = new RubricAdapter(context, subjectStatisticsBeans);
					listview.setAdapter(rubricAdapter);
					rubricAdapter.notifyDataSetChanged();
				} else {
					showErroView();
				}
			}

			@Override
			public void error() {
				showErroView();
			}

			@Override
			public void successButErrorFlag(@NonNull String errorFlag, @NonNull String errorMessage) {
				super.successButErrorFlag(errorFlag, errorMessage);
				showErroView();
			}
		});


	}

	private boolean isFirst = true;

	/**
	 * 显示获取题目失败的界面
	 */
	private void showErroView() {
		// The try block covers a call made after the views were unbound, when refreshLayout is
		// null; the exception is logged rather than thrown.
		try {
			refreshLayout.finishRefresh();
			if (isFirst) {
				llTitle.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.GONE);
				llnodata.setVisibility(View.VISIBLE);
				tvNodataText.setText("暂无数据");
			}
		} catch (Exception e) {
			LOGGER.log(getClass().getSimpleName(), e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding runs in both onDestroy and onDestroyView; by the time of the second call the
		// fields are already null, and they are set to null again.
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
}
