/*
 * Shows the user's messages with pull-to-refresh and load-more paging. onCreate binds views,
 * builds the adapter over the shared list, wires the refresh listener and requests page 1.
 * getData's callback replaces or extends the list and ends whichever gesture isRefresh names. The
 * page field moves forward before each load-more request and back again when it fails. The title
 * bar's right action marks all messages read on the server, then locally.
 */
package com.soldador.teacherapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldador.application.WeexApplication;
import com.soldador.base.BaseActivity;
import com.soldador.bean.MessageBean;
import com.soldador.teacher.base.net.callback.GSBusinessRequest;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacherapp.adapter.MessageNewAdapter;
import com.soldador.util.net.request.GSReq;
import com.soldador.view.ClassicsGSFooter;
import com.solvadex.utils.ToastUtil;
import com.solvadex.utils.update.bean.UpdateEventBean;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseActivity {
    /**
     * Intent extra that selects the message endpoint; when it is absent urlType is 0,
     * URLTYPE_TEACHER.
     */
    public static final String EXTRA_URL_TYPE = "EXTRA_URL_TYPE";
    public static final int URLTYPE_TEACHER = 0;
    public static final int URLTYPE_SCHOOL_MASTER = 1;


    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.llnodata)
    LinearLayout llnodata;
    @Bind(R.id.tv_nodata_text)
    TextView tvNodataText;
    @Bind(R.id.tv_nodata_subtitle)
    TextView tvNodataSubtitle;
    private MessageNewAdapter messageAdapter;
    private int urlType;

    /**
     * messageAdapter is built over this same list, so changes here show up after
     * notifyDataSetChanged.
     */
    private List<MessageBean.Msg> list = new ArrayList<>();
    /**
     * Chooses whether a finished request ends the refresh animation or the load-more animation.
     */
    private boolean isRefresh = true;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        urlType = getIntent().getIntExtra(EXTRA_URL_TYPE, 0);
        // initView runs before any request, so messageAdapter exists when the first response
        // arrives.
        initView();
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                isRefresh = false;
                page++;
                getData(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                page = 1;
                getData(page);
            }
        });
        // The footer factory is set through a static method, so it applies process-wide rather
        // than to this layout alone.
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsGSFooter(context).setDrawableSize(20);
            }
        });
        getData(page);
        setTitleBar(R.mipmap.back_arrow, "消息", "", "", Color.WHITE);
        getTitleController().setRightTitleText("全部已读", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success every loaded message gets read state 1 locally, and an
                // UpdateEventBean is posted on the default EventBus for other subscribers.
                GSReq.INSTANCE.usermessage_readMsg(urlType, String.valueOf(-1), new GSReq.ModelCallback<Integer>() {
                    @Override  public void success(Integer handwork) {

                        ToastUtil.show(WeexApplication.getApplication(), "全部已读");

                        for (MessageBean.Msg bean : list) {
                            bean.setReadState(1);
                        }
                        messageAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new UpdateEventBean(5));
                    }
                });
            }
        });
    }


    @Override
    protected void initView() {
        super.initView();
        messageAdapter = new MessageNewAdapter(this, list);
        messageAdapter.setUrlType(urlType);
        listview.setAdapter(messageAdapter);
    }

    /**
     * Requests one page; the callback tests the page argument, not the field, to tell a first page
     * from an appended one.
     */
    public void getData(final int page) {
        GSReq.INSTANCE.getUsermessageList(urlType, page, new GSJsonCallback<MessageBean>() {
            @Override
            protected void onSuccess(MessageBean data) {
                // A first page replaces the list and re-enables load-more, which an earlier short
                // page may have switched off.
                if (page == 1) {
                    list.clear();
                    // refreshLayout is null once onDestroy has unbound the views, so a late
                    // response stops here.
                    if (refreshLayout == null) {
                        return;
                    }
                    refreshLayout.resetNoMoreData();

                }
                if (refreshLayout == null) {
                    return;
                }
                list.addAll(data.getList());
                setData();
                if (list.isEmpty()) {
                    showNodata();
                }

                // A page shorter than the page size means there is no more data: with a page size
                // of 20 and 7 items returned, load-more is switched off.
                if (data.getList().size() < GSReq.INSTANCE.getPageSize()) {
                    refreshLayout.setLoadmoreFinished(true);
                }
            }

            @Override
            public void onError(Response response, int code, String msg) {
                super.onError(response, code, msg);
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (page != 1) {
                    MessageActivity.this.page--;
                }
                showErrorView();
            }
        });
    }

    /**
     * Tests the page field: a failure while on page 1 gets the error handling, a failure on a
     * later page only gets a toast.
     */
    @Override protected void onRequestError(GSBusinessRequest request, int code, String message) {
        super.onRequestError(request, code, message);
        if (page == 1) {
            showErrorView();
        }else{
            ToastUtil.showToast(this, message, 1);
        }
    }

    private void setData() {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Ends whichever gesture is running, null-checking for callbacks that arrive after unbinding,
     * and shows the empty view only when nothing is loaded.
     */
    private void showErrorView() {


        if (isRefresh) {

            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        } else {

            if (refreshLayout != null) {
                refreshLayout.finishLoadmore();
            }
        }

        if (list.isEmpty()) {
            showNodata();
        }
    }

    /**
     * Swaps both the list and the refresh layout for the empty-state view.
     */
    private void showNodata() {
        if (listview != null) {
            listview.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
        // llnodata and tvNodataText are null-checked like listview and
        // refreshLayout.
        if (llnodata != null) {
            llnodata.setVisibility(View.VISIBLE);
        }
        if (tvNodataText != null) {
            tvNodataText.setText("暂无消息");
            tvNodataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views, which the null checks in the callbacks above depend on.
        ButterKnife.unbind(this);
    }
}
