/*
 * Loads the headmaster home screen data through two independent requests, each tied to a
 * SwipeRefreshLayout whose spinner is stopped on both success and error. quickStart receives two
 * task lists, tsm and cts, chooses one of them, and passes it to the view. overView sends the
 * institution id and passes the parsed GetOverView straight to the view.
 */
package com.soldador.schoolmaster.presenter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldador.schoolmaster.bean.GetOverView;
import com.soldador.schoolmaster.bean.GetQuickStart;
import com.soldador.schoolmaster.net.SchoolMasterConstant;
import com.soldador.schoolmaster.view.SHomeView;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacher.base.net.callback.GSRequest;
import com.soldador.teacher.base.utils.LogUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SHomePresenter extends BasePresenter<SHomeView> {

    public SHomePresenter(SHomeView view){
        super(view);
    }

    /**
     * 校长端成长地图查询 quickStart
     *
     * @param institutionId
     */
    public void quickStart(final SwipeRefreshLayout refreshLayout, int institutionId) {
        Map<String, String> map = new HashMap<>();
        map.put("institutionId", institutionId + "");
        map.put("nativePage", "1");
        // The request is labelled with the tag "quickStart"; institutionId goes as a string and
        // nativePage is fixed at "1".
        GSRequest.startRequest(SchoolMasterConstant.QUICKSTART_URL, 0, map, "quickStart", new GSJsonCallback<GetQuickStart>() {
            @Override
            protected void onSuccess(GetQuickStart body) {
                refreshLayout.setRefreshing(false);

                // Stays an empty list when both tsm and cts are null or empty, so the view gets an
                // empty list, never null.
                List<GetQuickStart.CtsBean> actualList = new ArrayList<>();
                final List<GetQuickStart.CtsBean> tsmList = body.getTsm();
                final List<GetQuickStart.CtsBean> ctsList = body.getCts();

                // When only one list has items, that list is used unchanged.
                if (tsmList == null || tsmList.size() == 0) {
                    if (ctsList != null && ctsList.size() != 0) {
                        actualList = ctsList;
                    }
                } else {
                    if (ctsList == null || ctsList.size() == 0) {
                        actualList = tsmList;
                    } else {
                        //规则
                        //1：如果所有tsmList的状态都已完成，那么按照cts列显示
                        //2：如果所有tsmList和cts列表数据都已完成，那么按照cts列显示
                        //3：如果以上都不是那么，则按tsm列表返回
                        boolean noCompletion = false;
                        // noCompletion turns true as soon as one tsm task is not complete.
                        for (GetQuickStart.CtsBean ctsBean : tsmList) {
                            if (!ctsBean.isTaskComplete()) {
                                noCompletion = true;
                                break;
                            }
                        }
                        for (GetQuickStart.CtsBean ctsBean : ctsList) {
                            if (!noCompletion && !ctsBean.isTaskComplete()) {
                                noCompletion = false;
                            }
                        }
                        // The outcome rests on the tsm scan above. If every tsm task is complete,
                        // the cts list is shown, otherwise the tsm list. For example, three tsm
                        // tasks with one unfinished means the tsm list is shown.
                        if (!noCompletion) {
                            actualList = ctsList;
                        } else {
                            actualList = tsmList;
                        }
                    }
                }

                // mView is used without a null check, unlike the calendar presenter.
                mView.onQuickStartSuccess(actualList);
            }


            @Override
            public void onResponseError(Response response, int i, String s) {
                // The error only logs and stops the spinner; the view is not told, so it keeps
                // whatever list it had.
                LogUtil.d("onError");
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 获取总览接口 getOverView
     *
     * @param id
     */
    public void overView(final SwipeRefreshLayout refreshLayout, int id) {
        Map<String, String> map = new HashMap<>();
        // The id goes under the key "insId", not "institutionId" as in quickStart.
        map.put("insId", id + "");
        GSRequest.startRequest(SchoolMasterConstant.OVERVIEW_URL, 0, map, "overview", new GSJsonCallback<GetOverView>() {
            @Override
            protected void onSuccess(GetOverView body) {
                // The view receives the body before the spinner stops, and none of the three
                // groups is checked for null here.
                mView.onOverViewSuccess(body);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponseError(Response response, int code, String msg) {
                // The server or transport message is passed to the view as is, and then the
                // spinner stops.
                mView.onError(msg);
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
