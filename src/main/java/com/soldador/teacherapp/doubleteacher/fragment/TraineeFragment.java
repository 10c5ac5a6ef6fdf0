/*
 * Shows each student's answer ratio for a lesson in a pull-to-refresh list, and opens a
 * per-student report page when a row is tapped. onCreateView binds the views, reads classId and
 * lesson_id from the arguments, fires the first request, and only then installs the listeners and
 * the header; later pulls call getData again. The request takes its ids from the host activity,
 * which must be a CensusActivity, while the tap handler uses the argument values. Results are kept
 * in body, which the adapter and the click handler both index by row position. An empty or failed
 * result ends the refresh and, while isFirst holds, swaps the list for a no-data panel.
 */
package com.soldador.teacherapp.doubleteacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.soldador.application.Constants;
import com.soldador.bean.StudentStatisticsBean;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.doubleteacher.CensusActivity;
import com.soldador.teacherapp.doubleteacher.adapter.TraineeAdapter;
import com.soldador.teacherapp.hy.SecondDegradeActivity;
import com.soldador.util.net.BaseCallback;
import com.soldador.util.net.GSRequestWrapper;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 做答情况分析
 */
public class TraineeFragment extends Fragment{


    @Bind(R.id.classicsheader)
    ClassicsHeader classicsheader;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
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
    private Context context;
    private TraineeAdapter traineeAdapter;
    /**
     * The last non-empty result handed to the adapter; the click handler reads it by position, so
     * it must stay the same list the adapter shows.
     */
    private List<StudentStatisticsBean.BodyBean> body;

    public TraineeFragment(){

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getData casts this context to CensusActivity, so the fragment only works while attached
        // to that activity.
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_train, container,false);
        ButterKnife.bind(this,view);
        Bundle bundle = getArguments();
        classId = bundle.getString("classId");
        lessonId = bundle.getString("lesson_id");
        // getData runs before initView, so the first load starts before the refresh and click
        // listeners are installed.
        getData();
        initView();
        initRefreshHead();
        return view;
    }

    private void initView() {
        classicsheader.setAccentColor(Color.parseColor("#8fe4da"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing isFirst makes a failed pull only stop the spinner, leaving the rows
                // already loaded on screen.
                isFirst=false;
                getData();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SecondDegradeActivity.class);
                // The report page is a script under Constants.H5FileHttpString, and it receives
                // the class, the lesson and the tapped student as a JSON string in the "data"
                // extra.
                intent.putExtra("url", Constants.H5FileHttpString+"dpreport.web.js");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("classId",classId);
                jsonObject.put("lessonId",lessonId);
                // The position indexes body directly; this matches the rows because the adapter
                // was given this same list.
                jsonObject.put("studentId",""+body.get(position).getStudentId());
                intent.putExtra("data",jsonObject.toString());
                startActivity(intent);
            }
        });
    }

    private void initRefreshHead() {
        Random random = new Random();
        // 1000*60*60*24*7 is 604,800,000 ms and fits in an int, so the displayed last-update time
        // falls somewhere within the past week.
        int timeSpace = random.nextInt(1000 * 60 * 60 * 24 * 7);// 标题时间随机
        // Unlike RubricFragment, this code does not null-check the header, so the layout must
        // provide a ClassicsHeader as the refresh header.
        ClassicsHeader viewById_header = (ClassicsHeader) this.refreshLayout.getRefreshHeader();
        viewById_header.setLastUpdateTime(new Date(System.currentTimeMillis() - timeSpace));
        viewById_header.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
    }

    private boolean isFirst=true;
    /**
     * 显示获取数据失败的界面
     */
    private void showErrorView() {
        // Only the first load switches to the no-data panel; after any pull, isFirst is false and
        // failures leave the list visible.
        if(isFirst){
            llTitle.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            llnodata.setVisibility(View.VISIBLE);
            tvNodataText.setText("暂无答题数据");
        }
    }
    /**
     *   获取学生统计情况列表
     */
    private void getData() {
        String Url= Constants.BASEURL_DOUB+ "ghostrider/api/situation/list.do";
        Map<String,String> map=new HashMap<>();
        // The ids come from the host activity rather than from the classId and lessonId fields,
        // and the cast fails when the host is any other activity.
        map.put("classId",((CensusActivity)context).getClassId());
        map.put("lessonId",((CensusActivity)context).getLesson_id());
        GSRequestWrapper.getInstance().post(Url, map, new BaseCallback<StudentStatisticsBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Errors raised while the views are unbound are caught and logged, so a late
                // failure cannot crash the fragment.
                try {
                    showErrorView();
                    if(refreshLayout!=null){
                        refreshLayout.finishRefresh();
                    }
                    // Of the three callbacks, only this failure path shows the "服务器异常!" toast.
                    ToastUtil.show(context,"服务器异常!");
                } catch (Exception e1) {
                    LOGGER.log("",e1);
                }
            }

            @Override
            public void onSucess(Response response, StudentStatisticsBean bean) {
                try {
                    if(refreshLayout!=null){
                        refreshLayout.finishRefresh();
                    }
                    // A status of 1 marks a good response; any other status shows the no-data
                    // panel and toasts the server's error message.
                    if(bean.getStatus()==1){//正常
                        List<StudentStatisticsBean.BodyBean> newBody = bean.getBody();
                        // An empty body leaves both body and the current adapter untouched, so on
                        // a refresh the earlier rows stay on screen and stay tappable.
                        if(newBody!=null&&!newBody.isEmpty()){
                           body = newBody;
                           traineeAdapter=new TraineeAdapter(context,body);
                           listview.setAdapter(traineeAdapter);
                           traineeAdapter.notifyDataSetChanged();
                        }else {
                            showErrorView();
                        }
                    }else {
                        showErrorView();
                        ToastUtil.show(context,bean.getErrorMessage());
                    }
                } catch (Exception e) {
                    LOGGER.log(getClass().getSimpleName(),e);
                }
            }
            @Override
            public void onError(Response response, int code, Exception e) {
                try {
                    showErrorView();
                    if(refreshLayout!=null){
                        refreshLayout.finishRefresh();
                    }
                } catch (Exception e1) {
                    LOGGER.log("",e1);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding runs here and again in onDestroyView; the second call simply sets the
        // already-null fields to null again.
        ButterKnife.unbind(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
