/*
 * Shows a paged list of classes for one class type, where "0" is normal and "1" is double-teacher.
 * onCreateView restores the type, initView wires pull-to-refresh and error retry, and initData
 * creates the adapter, requests the first page and adds load-more. refresh requests page pageNum.
 * On success, page 1 replaces the data and later pages append, a page under five items ends
 * load-more, and the outcome is posted to EventBus for the parent page. pageNum and loadMoreFailed
 * are shared between these listeners and the request callbacks.
 */
package com.soldador.teacherapp.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldador.application.Constants;
import com.soldador.base.BaseFragment;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.main.adapter.StudyInfoAdapter;
import com.soldador.teacherapp.main.bean.StudyInfoClassListBean;
import com.soldador.teacherapp.main.bean.StudyInfoRequestEvent;
import com.soldador.util.net.request.GSReq;
import com.solvadex.utils.LangUtil;
import com.solvadex.utils.error.ErrorView;
import com.solvadex.utils.error.ErrorViewTeacher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NAStudyInfoSubFragment extends BaseFragment {
  // 常量
  public static final String CLASS_TYPE_NORMAL_TEACHER = "0";
  public static final String CLASS_TYPE_DOUBLE_TEACHER = "1";
  /**
   * One-based page sent with the next request. Pull-to-refresh resets it to 1, and load-more
   * advances it.
   */
  private int pageNum = 1;
  /**
   * Set when a later page fails, so the next load-more request retries that page.
   */
  private boolean loadMoreFailed;
  /**
   * Bundle key, so the class type survives when the system re-creates the fragment without calling
   * setClassType.
   */
  private static final String ARG_CLASS_TYPE = "classType";

  private String classType;
  List<StudyInfoClassListBean.StudyInfoClassBean> classList = new ArrayList<>();
  private StudyInfoAdapter adapter;
  RecyclerView rv_study_info;
  SwipeRefreshLayout srlayout;
  ErrorViewTeacher evError;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_study_info_sub, container, false);
    ButterKnife.bind(this, rootView);
    // A type set directly by newInstance wins. The arguments are only read when it is missing, as
    // after re-creation.
    if (classType == null && getArguments() != null) {
      classType = getArguments().getString(ARG_CLASS_TYPE);
    }
    initView();
    initData();
    return rootView;
  }

  private void initView() {
    srlayout.setEnabled(true);
    srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        pageNum = 1;
        refresh();
      }
    });
    evError.register(rv_study_info);
    evError.setClickCallBackListener(new ErrorView.OnClickCallBackListener() {
      @Override
      public void onClick(ErrorView.ERROR error, View view) {
        // Retry does not reset pageNum, so it requests the same page that failed.
        refresh();
      }
    });
  }

  public String getClassType() {
    return classType;
  }

  public void setClassType(String classType) {
    this.classType = classType;
  }

  public static NAStudyInfoSubFragment newInstance(String classType) {
    NAStudyInfoSubFragment fragment = new NAStudyInfoSubFragment();

    fragment.setClassType(classType);
    Bundle args = new Bundle();
    args.putString(ARG_CLASS_TYPE, classType);
    fragment.setArguments(args);
    return fragment;
  }

  private void initData() {
    adapter = new StudyInfoAdapter(classList, classType);
    rv_study_info.setLayoutManager(new LinearLayoutManager(getActivity()));
    // The first page is requested before the load-more listener is attached.
    adapter.bindToRecyclerView(rv_study_info);
    refresh();

    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // Example: page 2 fails, so loadMoreFailed is true and pageNum stays 2. The next load-more
        // retries page 2, and after it succeeds the following one asks for page 3.
        if (!loadMoreFailed) {
          ++pageNum;
        }
        loadMoreFailed = false;
        refresh();
      }
    }, rv_study_info);
  }

  private void refresh() {
    // Without teacher info no request is sent, so none of the callbacks run.
    if (Constants.teacherInfo == null) {
      return;
    }
    GSReq.INSTANCE.learning_getClassList(Constants.teacherInfo, classType, pageNum,
        new GSReq.ModelCallback<StudyInfoClassListBean>() {

          @Override
          public void success(StudyInfoClassListBean bean) {
            srlayout.setRefreshing(false);
            loadMoreFailed = false;
            List<StudyInfoClassListBean.StudyInfoClassBean> beanList = bean.getClassList();
            int size = beanList == null ? 0 : beanList.size();
            // Five is the page-size threshold. On page 1 with 3 items, load-more ends with its
            // footer hidden and is then disabled. On page 3 with 2 items, the end footer shows and
            // load-more stays enabled.
            if (size < 5) {
              adapter.loadMoreEnd(pageNum == 1);
              adapter.setEnableLoadMore(pageNum != 1);
            } else {
              adapter.loadMoreComplete();
            }
            // Only an empty first page clears the list and shows the empty layout for this class
            // type. An empty later page just ends load-more and keeps the rows already shown.
            if (beanList == null && pageNum == 1 || LangUtil.isEmpty(beanList) && pageNum == 1) {
              ViewGroup.LayoutParams layoutParams = rv_study_info.getLayoutParams();
              layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
              rv_study_info.setLayoutParams(layoutParams);
              adapter.setNewData(null);
              if (CLASS_TYPE_DOUBLE_TEACHER.equals(classType)) {
                adapter.setEmptyView(R.layout.empty_statistical_empty_class_double, rv_study_info);
              } else {
                adapter.setEmptyView(R.layout.empty_statistical_empty_class, rv_study_info);
              }
              evError.normal();
            } else {
              if (pageNum == 1) {
                adapter.setNewData(beanList);
              } else if (beanList != null) {
                adapter.addData(beanList);
              }
              evError.normal();
            }
            LogUtil.i("NAStudyInfoSubFragment+normal");
            // size counts only this page, so an empty later page also posts a NO_DATA status.
            // Types other than "0" and "1" post nothing.
            switch (classType) {
              case "0":
                if (size != 0) {
                  StudyInfoRequestEvent event = new StudyInfoRequestEvent();
                  event.setStatus(StudyInfoRequestEvent.RequestStatus.NORMAL_TEACHER_HAS_DATA);
                  EventBus.getDefault().post(event);
                } else {
                  StudyInfoRequestEvent event = new StudyInfoRequestEvent();
                  event.setStatus(StudyInfoRequestEvent.RequestStatus.NORMAL_TEACHER_NO_DATA);
                  EventBus.getDefault().post(event);
                }
                break;
              case "1":
                if (size != 0) {
                  StudyInfoRequestEvent event = new StudyInfoRequestEvent();
                  event.setStatus(StudyInfoRequestEvent.RequestStatus.DOUBLE_TEACHER_HAS_DATA);
                  EventBus.getDefault().post(event);
                } else {
                  StudyInfoRequestEvent event = new StudyInfoRequestEvent();
                  event.setStatus(StudyInfoRequestEvent.RequestStatus.DOUBLE_TEACHER_NO_DATA);
                  EventBus.getDefault().post(event);
                }
                break;
            }
          }

          @Override
          public void error() {
            srlayout.setRefreshing(false);
            adapter.notifyItemChanged(0);
            adapter.loadMoreFail();
            // Only pages after the first are marked for retry. A failed first page shows the
            // network error view, whose retry repeats that same page.
            loadMoreFailed = pageNum > 1;
            evError.netError();
            LogUtil.i("NAStudyInfoSubFragment+error");
          }

          @Override
          public void successButErrorFlag(String errorCode, String msg) {
            // Handled like error, except the error view is not switched to its network state. As
            // with error, no status event is posted, so the parent receives nothing for this
            // request.
            super.successButErrorFlag(errorCode, msg);
            srlayout.setRefreshing(false);
            adapter.notifyItemChanged(0);
            adapter.loadMoreFail();
            loadMoreFailed = pageNum > 1;
            LogUtil.i("NAStudyInfoSubFragment+successButErrorFlag");
          }
        });
  }


}
