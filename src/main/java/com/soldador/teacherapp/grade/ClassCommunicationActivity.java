/*
 * onCreate builds the list and its adapter, reads teacherId, then requests the classes. The
 * response is parsed into the same classList the adapter holds, and notifyDataSetChanged redraws
 * it. A tap reads classList at the tapped position and passes teacherId, the class id as a string
 * and the whole ClassInfo to the detail screen. teacherId is read after initView; the click
 * listener reads the field only when tapped.
 */
package com.soldador.teacherapp.grade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.soldador.application.Constants;
import com.soldador.base.BaseActivity;
import com.soldador.model.ClassInfo;
import com.soldador.teacher.base.net.callback.GSRequest;
import com.soldador.teacher.base.net.callback.GSStringCallback;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.adapter.ClassCommunicationAdapter;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级通讯录: the classes of the teacher given in the "teacherId" extra
 * (api/app/address/queryClassList); tapping a class opens its details and students
 * (ClassDetailActivity).
 */
public class ClassCommunicationActivity extends BaseActivity {

    private ListView lv_class;
    private TextView tv_empty;
    private String teacherId;
    /**
     * This list is shared with the adapter. It is cleared and refilled in place, never replaced,
     * so the adapter's reference stays current.
     */
    private final List<ClassInfo> classList = new ArrayList<>();
    private ClassCommunicationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grade_activity_class_communication);
        initView();
        teacherId = getIntent().getStringExtra("teacherId");
        getClassListHttpData();
    }

    @Override
    protected void initView() {
        super.initView();
        titleController.setTitleText("班级通讯录");
        lv_class = findViewById(R.id.lv_class_communication);
        tv_empty = findViewById(R.id.tv_class_communication_empty);
        adapter = new ClassCommunicationAdapter(this, classList);
        lv_class.setAdapter(adapter);
        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes classList directly, because the adapter shows this same
                // list.
                ClassInfo item = classList.get(position);
                Intent intent = new Intent(ClassCommunicationActivity.this, ClassDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("teacherId", teacherId);
                bundle.putString("classId", String.valueOf(item.getClassId()));
                // The full ClassInfo goes along as well; putSerializable requires ClassInfo to be
                // Serializable.
                bundle.putSerializable("classInfo", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void getClassListHttpData() {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", teacherId);
        GSRequest.startRequest(Constants.POST_QUERYCLASSLIST, map, new GSStringCallback() {
            @Override
            public void onResponseSuccess(Response response, int code, String result) {
                dealClassListHttpData(result);
            }

            @Override
            public void onResponseError(Response response, int code, String msg) {
                // On a network error the list keeps whatever it showed before.
                ToastUtil.show(context, "网络访问失败，请检查网络连接");
            }
        });
    }

    /**
     * A status of 0 shows the server's errorMessage; otherwise body.list replaces the shown classes.
     */
    private void dealClassListHttpData(String strResult) {
        try {
            JSONObject jObject = new JSONObject(strResult);
            // optInt gives 0 when status is missing or not a number, so such replies are handled
            // as errors too.
            if (jObject.optInt("status") == 0) {
                ToastUtil.show(context, jObject.optString("errorMessage"));
                return;
            }
            JSONObject body = jObject.optJSONObject("body");
            // A reply without body or list leaves jArray null. The list is then emptied and the
            // empty text shown.
            JSONArray jArray = body == null ? null : body.optJSONArray("list");
            // Clearing first makes each load replace the classes rather than append to them.
            classList.clear();
            if (jArray != null) {
                // The array goes back to text so that fastjson can map each element to a
                // ClassInfo.
                classList.addAll(JSON.parseArray(jArray.toString(), ClassInfo.class));
            }
            adapter.notifyDataSetChanged();
            // The empty text and the list are shown exclusively: zero classes shows only the text,
            // one or more shows only the list.
            tv_empty.setVisibility(classList.isEmpty() ? View.VISIBLE : View.GONE);
            lv_class.setVisibility(classList.isEmpty() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            // Malformed JSON is only logged; no toast is shown.
            LOGGER.log(getClass().getSimpleName(), e);
        }
    }
}
