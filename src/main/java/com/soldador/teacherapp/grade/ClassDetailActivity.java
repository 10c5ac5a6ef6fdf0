/*
 * Shows one class: a header built from a ClassInfo passed in the intent, and a list of its
 * students fetched from the server. onCreate binds views, builds the list adapter, then reads the
 * intent and loads data. onNewIntent swaps in the new intent and loads again. The student response
 * is parsed on the handler, which fills the adapter and toggles between the list and an empty
 * label. The send-message button opens a messaging screen addressed to every loaded student's
 * phone number.
 */
package com.soldador.teacherapp.grade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.soldador.base.BaseActivity;
import com.soldador.model.ClassInfo;
import com.soldador.model.StudentInfo;
import com.soldador.model.TeacherInfo;
import com.soldador.teacher.base.net.callback.GSStringCallback;
import com.soldador.teacherapp.R;
import com.soldador.util.ToastWrapper;
import com.soldador.util.net.request.GSReq;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassDetailActivity extends BaseActivity {
    // content views
    @Bind(R.id.tvTitle)
    TextView tvTitleText;

    private TextView tv_classname;
    private TextView tv_classtime;
    private TextView tv_percent;
    private LinearLayout tv_send_msg;
    private TextView tv_empty;
    private ListView lv_student;

    /**
     * Null until the first response with a non-zero status is parsed, then replaced on each one;
     * SMS reads it and does nothing while it is null or empty.
     */
    private List<StudentInfo> studentList = null;

    CommonAdapter<StudentInfo> adapter;
    private ClassInfo classInfo;

    /**
     * Read from the extras on each initData, sent in the student request and passed on to the
     * student detail screen.
     */
    private String teacherId;
    private String classId;

    Intent intentGet;

    /**
     * The order matters: ButterKnife.bind fills tvTitleText before initView sets its text, and
     * initView finds lv_student before initListener attaches the adapter to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classdetails);
        ButterKnife.bind(this);
        this.initView();
        initListener();
        intentGet = getIntent();
        initData();
    }

    /**
     * Replacing intentGet first makes initData read the new extras and load that class instead of
     * the old one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intentGet = intent;
        initData();
    }

    @OnClick({ R.id.tv_send_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_msg:
                SMS(studentList);
                break;
        }
    }

    /**
     * Needs an intent with extras, since getExtras is dereferenced directly; the list request runs
     * asynchronously, while the header is filled right away from classInfo.
     */
    private void initData() {
        Bundle bundle = intentGet.getExtras();
        teacherId = bundle.getString("teacherId");
        classId = bundle.getString("classId");
        classInfo = (ClassInfo) bundle.getSerializable("classInfo");
        getStudentListHttpData();
        getTitleHttpData();
    }

    private void initListener() {
        // Each row shows name and avatar; a tap opens StudentDetailActivity for that student.
        adapter = new CommonAdapter<StudentInfo>(context, R.layout.item_class_detail, studentList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, final StudentInfo item, int position) {
                String name = item.getName();
                // A flag of exactly 1 appends a marker to the displayed name; other values show
                // the plain name.
                if(item.getIsListenFlag()==1){
                    name += "(试)";
                }
                helper.setText(R.id.lvw_custom_name, name);
                ImageView iv = helper.getView(R.id.lvw_custom_img);
                Picasso.with(ClassDetailActivity.this.context).load(item.getAvatar()).into(iv);
                helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intg = new Intent(ClassDetailActivity.this, StudentDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("teacherId", teacherId);
                        // The numeric id is sent as a String, alongside the full StudentInfo
                        // object.
                        bundle.putSerializable("studentId", String.valueOf(item.getId()));
                        bundle.putSerializable("studentInfo", item);

                        intg.putExtras(bundle);
                        startActivity(intg);
                        overridePendingTransition(R.anim.push_in_right,
                                R.anim.out_to_left);
                    }
                });
            }
        };

        lv_student.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        tv_classname = findViewById(R.id.tv_classname);
        tv_classtime = findViewById(R.id.tv_classtime);
        tv_percent = findViewById(R.id.tv_percent);
        tv_send_msg = findViewById(R.id.tv_send_msg);
        tv_empty = findViewById(R.id.tv_empty);
        lv_student = findViewById(R.id.lv_student);

        tvTitleText.setText("班级详情");
        super.initView();
    }

    private void getStudentListHttpData() {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId",teacherId);
        map.put("classId",classId);
        GSReq.INSTANCE.queryStudentList(map, new GSStringCallback() {
            @Override
            public void onResponseSuccess(Response response, int statusCode, String statusMsg) {
                // The body is turned into a string and handed to the parser below.
                dealStudentListHttpData(response.body().toString());
            }

            @Override
            public void onResponseError(Response response, int statusCode, String statusMsg) {
                ToastWrapper.myToast(handler, context, "网络访问失败，请检查网络连接");
            }
        });
    }

    /**
     * A status of 0 means failure, and the server's message is toasted. Any other status parses
     * body.list into StudentInfo objects on the handler, because the views may only be touched
     * there. A response without a body object throws on the next dereference and ends in the
     * catch, which only logs.
     */
    private void dealStudentListHttpData(String strResult) {
        try {
            JSONObject jObject = new JSONObject(strResult);

            int status = jObject.optInt("status");
            String message = jObject.optString("message");
            JSONObject body = jObject.optJSONObject("body");
            final JSONArray jArray = body.optJSONArray("list");
            if (status == 0) {
                ToastWrapper.myToast(handler, context, message);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        studentList = JSON.parseArray(jArray.toString(), StudentInfo.class);
                        // A non-empty list replaces the adapter's contents and shows the list; an
                        // empty one shows tv_empty and hides the list instead.
                        if (studentList.size() > 0) {
                            adapter.clear();
                            adapter.addAll(studentList);
                            adapter.notifyDataSetChanged();
                            tv_empty.setVisibility(View.GONE);
                            lv_student.setVisibility(View.VISIBLE);
                        } else {
                            tv_empty.setVisibility(View.VISIBLE);
                            lv_student.setVisibility(View.GONE);
                        }

                    }
                });
            }
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
    }

    /**
     * Makes no request: it fills the header from classInfo and returns at once if that is null.
     * The time line is the teacher names joined by "+" and followed by two spaces, then the day or
     * term labels, then the start and end times. For example, teachers A and B with days [1,3] and
     * times "08:30:00"/"10:00:00" give "A+B  " + two weekday labels, each followed by a comma, + "
     * 08:30-10:00 ".
     */
    private void getTitleHttpData() {
        if (classInfo == null) return;
        if (classInfo.getClassName() != null)
            tv_classname.setText(classInfo.getClassName());
        Log.i("ClassName", String.valueOf(classInfo.getClassName()));
        StringBuilder strCenter = new StringBuilder();
        strCenter.append("");

        List<TeacherInfo> lt = classInfo.getTeacherList();
        // With no teachers nothing is added, so the time line starts directly with the day labels.
        if (lt.isEmpty()) strCenter.append("");
        else {
            strCenter.append(lt.get(0).getTeacherName());
            for (int i = 1; i < lt.size(); i++) {
                strCenter.append("+");
                strCenter.append(lt.get(i).getTeacherName());
                Log.i("TeacherName", i + lt.get(i).getTeacherName());
            }
            strCenter.append("  ");
        }


        String classWeek = "";
        try {
            // Days 1 to 7 each add a weekday label ending in a comma; any other number adds
            // nothing.
            if (classInfo.getShoukeDays() != null && classInfo.getShoukeDays().size() > 0) {
                for (Integer sd: classInfo.getShoukeDays()) {
                    if (sd == 1) classWeek += "周一,";
                    else if (sd == 2) classWeek += "周二,";
                    else if (sd == 3) classWeek += "周三,";
                    else if (sd == 4) classWeek += "周四,";
                    else if (sd == 5) classWeek += "周五,";
                    else if (sd == 6) classWeek += "周六,";
                    else if (sd == 7) classWeek += "周日,";
                    else classWeek = classWeek + "";
                }
                Log.i("classWeek", "周" + classInfo.getShoukeDay());
            } else if (classInfo.getSemeter() != null) {
                classWeek = classInfo.getSemeter().toString();
                if (classWeek.equals("1")) classWeek = "一期,";
                else if (classWeek.equals("2")) classWeek = "二期,";
                else if (classWeek.equals("3")) classWeek = "三期,";
                else if (classWeek.equals("4")) classWeek = "四期,";
                else if (classWeek.equals("5")) classWeek = "五期,";
                else if (classWeek.equals("6")) classWeek = "六期,";
                else if (classWeek.equals("0")) classWeek = "零期,";
                else classWeek = " ";
            } else
                classWeek = "";
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
        Log.i("ClassWeek", classWeek);
        strCenter.append(classWeek + " ");
        // Only the first five characters of each time are kept, so a non-empty time must be at
        // least five characters long, or substring throws outside the try.
        if (classInfo.getBeginTimeslot() != null && !classInfo.getBeginTimeslot().equals(""))
            strCenter.append(classInfo.getBeginTimeslot().substring(0, 5) + "-");
        if (classInfo.getEndTimeslot() != null && !classInfo.getEndTimeslot().equals(""))
            strCenter.append(classInfo.getEndTimeslot().substring(0, 5) + " ");
        tv_classtime.setText(strCenter.toString());

        // With a null count the text is left as it was. Otherwise a count of 0 or less shows a
        // total of 0, and a re-enrolled count that is missing or 0 shows only the total. Any other
        // case shows re-enrolled/total, e.g. 3 of 20 gives "3/20".
        if (classInfo.getStudentCount() != null) {
            if (classInfo.getStudentCount() <= 0)
                tv_percent.setText("总人数   0");
            else if (classInfo.getXbStudentCount() == null || classInfo.getXbStudentCount() == 0)
                tv_percent.setText("总人数  " + classInfo.getStudentCount());
            else
                tv_percent.setText("已续报/总人数   " + classInfo.getXbStudentCount() + "/" + classInfo.getStudentCount());
        }
    }

    /**
     * Joins each student's phone number with ";" and no trailing separator, so three students give
     * "p1;p2;p3". The numbers go in the "address" extra of a view intent with an empty message
     * body.
     */
    private void SMS(List<StudentInfo> studentList) {
        if (studentList == null || studentList.size() < 1) return;

        String tels = "";
        for (int i = 0; i < studentList.size(); i++) {
            tels += studentList.get(i).getTelPhone();
            if (i < studentList.size() - 1) tels += ";";
        }

        Log.i("SMS Tels", tels);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", "");
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.putExtra("address", tels);
        // When no installed app accepts the intent, a toast is shown instead of letting the
        // exception escape.
        try {
            startActivity(sendIntent);
        } catch (Exception e) {
            ToastUtil.show(this,"No Activity!");
        }
    }
}
