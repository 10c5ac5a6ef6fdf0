/*
 * Shows one student's details to a teacher: initData reads the teacherId and studentId extras and
 * requests the details, and the reply fills the avatar, name, phone number and class list.
 * studentInfo and phoneNumber are the shared state. The avatar tap needs studentInfo from a loaded
 * reply. The call tap stores phoneNumber, then either dials at once or asks for the call
 * permission, and the grant callback dials that stored number. Tapping a class opens its class
 * detail page, and tapping the no-class text requests the details again.
 */
package com.soldador.teacherapp.grade;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.soldador.base.BaseActivity;
import com.soldador.model.ClassInfo;
import com.soldador.model.StudentInfo;
import com.soldador.teacher.base.net.callback.GSStringCallback;
import com.soldador.teacherapp.R;
import com.soldador.util.SVProgressHUD;
import com.soldador.util.ToastWrapper;
import com.soldador.util.net.request.GSReq;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 学员详情页
 */

public class StudentDetailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private ImageView iv_avatar;
    private TextView tv_stname;
    private TextView tv_phone_number;
    private ImageView iv_sendmsm;
    private ImageView iv_callphone;
    private TextView tv_noclass;
    private ListView lv_class;
    /**
     * Must stay non-private because StudentDetailActivity$$ViewBinder writes it directly during
     * ButterKnife.bind; it is null until then.
     */
    TextView tvTitleText;

    /**
     * Set from each reply whose status is not 0; until then it is null, which the avatar tap
     * checks.
     */
    private StudentInfo studentInfo;
    /**
     * Request code shared by the permission request in onClick and both permission callbacks.
     */
    public static final int REQUEST_CALL = 15;  //请求拨打电话的权限
    private String teacherId;
    private String studentId;
    /**
     * Read from the phone text view on each call tap and kept so callPhone can still use it after
     * the permission grant arrives asynchronously.
     */
    private String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);
        // Binding must come before initView, which sets text on tvTitleText.
        ButterKnife.bind(this);
        initView();
        initListener();
        // Views and listeners are ready before the request starts, so the reply can fill them.
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions maps the result to onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        //授权结果的返回
    }

    /**
     * 获取同意权限
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Dials only for a grant of exactly the single CALL_PHONE permission requested in onClick.
        if (requestCode == REQUEST_CALL && perms.size() == 1) {
            callPhone();
        }
    }

    /**
     * 用户拒绝权限时的提示
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CALL) {
            // Explains that calling is unavailable; the only button just dismisses the dialog.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("温馨提示");
            alertDialog.setMessage("缺少电话权限将无法使用拨打电话功能!\n请在手机设置-->权限管理中开启权限!");

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            // getButton returns the button only after the dialog is shown, so the recolouring must
            // follow show().
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#b4b4b4"));
        }
    }


    private void initListener() {
        tv_noclass.setOnClickListener(this);
        iv_callphone.setOnClickListener(this);
        iv_sendmsm.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
    }

    private void initData() {
        try {
            // With no extras getExtras returns null; the exception that follows is logged and no
            // request is sent.
            Bundle bundle = getIntent().getExtras();
            teacherId = bundle.getString("teacherId");
            studentId = bundle.getString("studentId");
            getStudentDetailHttpData();
        } catch (Exception ex) {
            LOGGER.log(getClass().getSimpleName(), ex);
        }
    }

    protected void initView() {
        super.initView();
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_stname = findViewById(R.id.tv_stname);
        tv_phone_number = findViewById(R.id.tv_phone_number);
        iv_sendmsm = findViewById(R.id.iv_sendmsm);
        iv_callphone = findViewById(R.id.iv_callphone);
        tv_noclass = findViewById(R.id.tv_noclass);
        lv_class = findViewById(R.id.lv_class);
        tvTitleText.setText("学员详情");
    }

    /**
     * Called from initData and from a tap on the no-class text; each call starts a new request
     * with the current teacherId and studentId.
     */
    public void getStudentDetailHttpData() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("teacherId", teacherId);
        parameter.put("studentId", studentId);
        GSReq.INSTANCE.queryStudentDetail(parameter, new GSStringCallback() {
            @Override
            public void onResponseSuccess(Response response, int status, String message) {
                dealStudentDetailHttpData(response.body().toString());
            }

            @Override
            public void onResponseError(Response response, int status, String message) {
                // Only a message is shown; the views keep whatever they showed before.
                ToastWrapper.myToast(handler, context, "网络访问失败，请检查网络连接");
            }
        });
    }

    private void dealStudentDetailHttpData(String result) {
        try {
            // Parsing happens before posting, so malformed JSON is logged by the catch below and
            // no view changes.
            JSONObject jsonBody = new JSONObject(result);
            final int status = jsonBody.optInt("status");
            final String message = jsonBody.optString("message");
            final JSONObject body = jsonBody.optJSONObject("body");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // optInt gives 0 when status is absent, so a reply without a status also takes
                    // this message branch; any other status is parsed as a student.
                    if (status == 0) {
                        SVProgressHUD.showInfoWithStatus(context, message);
                    } else {
                        studentInfo = JSON.parseObject(body.toString(), StudentInfo.class);
                        if (studentInfo == null) {
                            return;
                        }
                        Picasso.with(context).load(studentInfo.getAvatar()).into(iv_avatar);
                        tv_stname.setText(studentInfo.getName());

                        List<ClassInfo> list = studentInfo.getClassList();
                        // With an empty or missing class list, the list and no-class views keep
                        // their current visibility.
                        if (list != null && list.size() > 0) {
                            lv_class.setVisibility(View.VISIBLE);
                            tv_noclass.setVisibility(View.GONE);
                            // A tap on a row opens ClassDetailActivity with teacherId, the class
                            // id as a string and the whole ClassInfo as a serializable extra.
                            lv_class.setAdapter(new CommonAdapter<ClassInfo>(context, R.layout.item_student_detail, list) {
                                @Override
                                public void onUpdate(BaseAdapterHelper helper, final ClassInfo item, final int position) {
                                    helper.setText(R.id.tv_name, item.getClassName());
                                    helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(StudentDetailActivity.this.context, ClassDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("teacherId", teacherId);
                                            bundle.putString("classId", String.valueOf(item.getClassId()));
                                            bundle.putSerializable("classInfo", item);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            // Sets the slide animation for the transition just
                                            // started; it has to follow startActivity.
                                            overridePendingTransition(R.anim.push_in_right, R.anim.out_to_left);
                                        }
                                    });
                                }
                            });
                        }
                        // The call and SMS taps read the number from this view later.
                        tv_phone_number.setText(studentInfo.getTelPhone());//电话号码
                    }
                }
            });
        } catch (Exception ex) {
            LOGGER.log(getClass().getSimpleName(), ex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar: {
                // Tapping the avatar before a successful reply does nothing.
                if (studentInfo == null) {
                    break;
                }
                Intent intent = new Intent(this, ImageShower.class);
                Bundle bundle = new Bundle();
                // A null avatar stays null, for which ImageShower shows no image, and a null Xuban
                // becomes "0", so ImageShower always gets both extras. Note the key is spelled
                // "Xubao".
                if (studentInfo.getAvatar() != null) {
                    bundle.putSerializable("AvatarURL", studentInfo.getAvatar());
                } else {
                    bundle.putSerializable("AvatarURL", null);
                }
                if (studentInfo.getXuban() == null) {
                    bundle.putSerializable("Xubao", "0");
                } else {
                    bundle.putSerializable("Xubao", studentInfo.getXuban().toString());
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;

            case R.id.iv_callphone:
                // Reads the shown text rather than studentInfo, so before a reply it uses whatever
                // text the layout holds.
                phoneNumber = tv_phone_number.getText().toString();
                if ("".equals(phoneNumber)) {
                    SVProgressHUD.showInfoWithStatus(context, "没有电话号码，不能拨打哦");
                } else {
                    // From API 23 on, CALL_PHONE is granted at runtime; older versions grant it at
                    // install time, so they dial directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        //判断是否已取得权限;
                        String[] perms = {Manifest.permission.CALL_PHONE};  //拨打电话权限
                        if (EasyPermissions.hasPermissions(this, perms)) {   //获得了
                            callPhone();
                        } else {  //还没有
                            //申请打电话权限
                            EasyPermissions.requestPermissions(this, "打电话", REQUEST_CALL, perms);
                        }
                    } else {
                        callPhone();
                    }
                }

                break;

            case R.id.iv_sendmsm: {
                String phone = tv_phone_number.getText().toString();
                if ("".equals(phone)) {
                    SVProgressHUD.showInfoWithStatus(context, "没有电话号码，不能发送短信哦");
                } else {
                    // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to this
                    // number with an empty body.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO); // 设置要启动的Activity动作，ACTION_SENDTO 为默认打开短信应用
                    intent.setData(Uri.parse("smsto:" + phone)); // 设置短信接收人
                    intent.putExtra("sms_body", ""); // 设置短信内容

                    // startActivity throws when no app handles the intent, which is turned into a
                    // toast here.
                    try {
                        startActivity(intent); // 启动Activity
                    } catch (Exception ex) {
                        ToastUtil.show(StudentDetailActivity.this, "No Activity!");
                    }
                }
            }

            break;
            case R.id.tv_noclass:
                // Retries the detail request, for example after an earlier one failed.
                getStudentDetailHttpData();
                break;
        }
    }

    /**
     * Dials phoneNumber at once with ACTION_CALL, which needs CALL_PHONE; it is only reached after
     * the non-empty number check and, on API 23 and later, a granted permission.
     */
    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }


}
