/*
 * Lets a teacher pick a lesson for a class and confirm it with the server. onCreate reads the
 * class (a Consumption), the face-to-face flag and the location from the Intent, then loads the
 * lesson list. Tapping a row marks it selected. The button starts a chain of requests.
 * Face-to-face mode goes straight to getGeWasData. Otherwise the flow runs checkHasStudents, an
 * optional confirmation dialog, isExistence, checkKickOut, then getGeWasData. The final post goes
 * through requestAndGoToWebPage, and a status of "1" opens the React Native page for the chosen
 * lesson.
 */
package com.soldador.teacherapp.doubleteacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.soldador.application.Constants;
import com.soldador.base.BaseActivity;
import com.soldador.base.utils.SchemeDispatcher;
import com.soldador.base.utils.ViewUtil;
import com.soldador.bean.Consumption;
import com.soldador.bean.DStudentSizeBean;
import com.soldador.bean.OnlineBody;
import com.soldador.bean.Ownerlist;
import com.soldador.bean.SelectCourserBean;
import com.soldador.bean.TeacherInfoModel;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.doubleteacher.adapter.SingleLessonAdapter;
import com.soldador.util.SVProgressHUD;
import com.soldador.util.Utils;
import com.soldador.util.net.BaseCallback;
import com.soldador.util.net.GSRequestWrapper;
import com.soldador.util.net.NetUtils;
import com.soldador.util.net.request.GSDatiqiReq;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleLessonActivity extends BaseActivity {


    TextView tvTitleText;
    ListView listview;
    Button button;
    private String classTypeId;
    private String classId;
    private List<SelectCourserBean.BodyBean> mList;
    private SelectCourserBean.BodyBean mChooseClass;
    private SingleLessonAdapter singleLessonAdapter;


    /**
     * Holds the chosen lesson's id (from getId), not its list position. It stays -1 until a row is
     * tapped and is sent as lessonId or lessonNo.
     */
    private int selectPos = -1;

    private Consumption consumption;
    /**
     * Read from the "isFaceTeach" extra with a default of -1, so only an explicit 1 selects the
     * face-to-face confirm path.
     */
    int isFaceTeach;//1-面对面
    double latitude;//纬度
    double longitude;//经度
    String coordType;

    /**
     * Intent extra keys that launching screens use to pass the location; missing doubles default
     * to 0 and a missing coord type stays null.
     */
    public static String EXTRA_LOCATION_LATITUDE = "EXTRA_LOCATION_LATITUDE";
    public static String EXTRA_LOCATION_LONGITUDE = "EXTRA_LOCATION_LONGITUDE";
    public static String EXTRA_LOCATION_COORD = "EXTRA_LOCATION_COORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_lesson);
        ButterKnife.bind(this);
        context = this;
        tvTitleText.setText("选择讲次1");

        Intent intent = getIntent();
        isFaceTeach = intent.getIntExtra("isFaceTeach", -1);
        // The caller must supply a Consumption under "data"; the next lines dereference it without
        // a check to build the class ids.
        consumption = (Consumption) intent.getExtras().getSerializable("data");
        latitude   = intent.getDoubleExtra(EXTRA_LOCATION_LATITUDE, 0);//纬度
        longitude   = intent.getDoubleExtra(EXTRA_LOCATION_LONGITUDE, 0);//经度
        coordType   = intent.getStringExtra(EXTRA_LOCATION_COORD);

        classTypeId =  String.valueOf(consumption.getClassTypeId());
        classId = String.valueOf(consumption.getId());
        getData();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mList is null until getData succeeds, so taps before the list loads, or past its
                // end, are ignored.
                if (mList != null && mList.size() > position) {
                    // Clears the previous row's flag first so at most one lesson is marked
                    // selected when the adapter redraws.
                    if (mChooseClass != null) {
                        mChooseClass.setSelected(false);
                    }
                    mChooseClass = mList.get(position);
                    selectPos = mChooseClass.getId();
                    mChooseClass.setSelected(true);
                    singleLessonAdapter.notifyDataSetChanged();
                    // The button becomes usable only here, after a valid row has been chosen.
                    button.setBackground(context.getResources().getDrawable(R.drawable.btn__true_selector));
                    button.setEnabled(true);
                }
            }
        });
        initView();
    }

    /**
     * Posts the class type id and small-class id to fetch the lessons. Without a network it only
     * shows a toast, so the list stays empty.
     */
    private void getData() {
        if (!NetUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, getResources().getString(R.string.neterro));
            return;
        }

        classTypeId =  String.valueOf(consumption.getClassTypeId());
        Map<String, String> params = new HashMap<String, String>();
        params.put("classTypeId", classTypeId);
        params.put("smallClassId", classId);
        GSRequestWrapper.getInstance().post(Constants.SELECT_COURSE_LIST, params, new BaseCallback<SelectCourserBean>() {
            @Override
            public void onSucess(Response response, SelectCourserBean t) {
                // Any exception thrown while reading the response, for example from a null body,
                // is logged rather than shown to the user.
                try {
                    if (t.getStatus() == 1) {
                        mList = t.getBody().getList();
                        // With an empty list no adapter is set, which leaves singleLessonAdapter
                        // null; the click guard above keeps it from being used in that case.
                        if (mList.size() > 0) {
                            singleLessonAdapter = new SingleLessonAdapter(context, mList);
                            listview.setAdapter(singleLessonAdapter);
                        }

                    } else {
                        ToastUtil.show(context, "数据异常!");
                    }
                } catch (Exception e) {
                    LOGGER.log(getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.show(context, "数据异常!");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtil.show(context, "服务器异常!");
            }

            @Override
            public void onRequestBefore() {

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Dismisses a progress HUD that may still be showing when the activity is destroyed.
        if (SVProgressHUD.isShowing(context)) {
            SVProgressHUD.dismiss(context);
        }

    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.button) {
            // Face-to-face mode skips the lesson-status, student and repeat-login checks and posts
            // the confirmation directly.
            if (isFaceTeach == 1) {
                getGeWasData();
            } else {
                checkHasStudents(mChooseClass);
            }
        }
    }

    /**
     * Does nothing without a selection. isTeached 1 (already taught) or 2 (not on today's
     * timetable) first asks for confirmation; any other value proceeds straight to the student
     * check.
     */
    private void checkHasStudents(SelectCourserBean.BodyBean chooseClass) {
        if (chooseClass == null) {
            return;
        }

        if (chooseClass.isTeached() == 1) {
            showHasTaughtDialog("该讲次已上完课，是否继续？",chooseClass);
        } else if (chooseClass.isTeached() == 2) {
            showHasTaughtDialog("该讲次不在今天的课表当中，是否继续？",chooseClass);
        } else {
            isExistence();
        }
    }

    private void showHasTaughtDialog(String msg,SelectCourserBean.BodyBean chooseClass) {
        if (consumption == null || chooseClass == null) {
            return;
        }
        // The cancel button gets a null listener, so choosing it ends the chain without any
        // request.
        ViewUtil.showDialog("提示", msg, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectLog(10204,"\"讲次选择错误\"");
                isExistence();
            }
        }, "取消", null);
    }

    /**
     * Checks that the class has students for the chosen lesson, using the class id and selectPos.
     * Only a status of 1 with a non-empty student list moves on to the login check.
     */
    private void isExistence() {

        Map params = new HashMap();
        params.put("classId", consumption.getId() + "");
        params.put("lessonId", selectPos + "");

        GSRequestWrapper.getInstance().post(Constants.POST_ISEXSTENCE_STUDENT, params, new BaseCallback<DStudentSizeBean>() {
            @Override
            public void onSucess(Response response, DStudentSizeBean t) {
                // A missing body or a missing student list is treated like a failed request, not
                // like an empty class.
                if (t.getStatus() == 1 && t.getBody() != null && t.getBody().getStudentList() != null) {
                    if (t.getBody().getStudentList().size() > 0) {
                        checkKickOut();
                    } else {
                        collectLog(10201,"班级无学生");
                        // The empty handler just closes the dialog; the flow stops here until the
                        // teacher fixes the class roster.
                        ViewUtil.showDialog("提示", "未查找到学生信息，请确认学生信息都添加到双师班级里", "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                } else {
                    ToastUtil.show(context, "请求异常");
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.show(context, "请求异常");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtil.show(context, "请求异常");
            }

            @Override
            public void onRequestBefore() {

            }
        });

    }

    /**
     * Asks whether the current teacher account is already online. If it is, the teacher must
     * confirm before continuing, because proceeding disables the answering devices of the
     * previously scanned class; cancelling stops after logging.
     */
    private void checkKickOut() {
        GSDatiqiReq.<OnlineBody>kickOut(Constants.teacherInfo.getUserId(), new GSJsonCallback<OnlineBody>() {
            @Override
            protected void onSuccess(OnlineBody data) {
                if (data != null && data.isOnline()) {
                    ViewUtil.showDialog("提示",
                            "您之前已经登录过，是否继续？若继续，之前扫码的班级，答题器将无法使用",
                            "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    collectLog(10203,"重复登录");
                                    getGeWasData();
                                }
                            },"取消",new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    collectLog(10203,"重复登录");
                                }
                            });
                } else {
                    getGeWasData();
                }
            }
        });
    }

    /**
     * Builds the confirm request in one of two shapes. The face-to-face shape carries the scanned
     * qrcode, the user and teacher ids, and the class and lesson ids. The other shape posts the
     * wage data: the scanned code as both key and wageId, institution, master and receiving
     * teacher, class, lesson and the location passed in the Intent.
     */
    private void getGeWasData() {
        if (!NetUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, getResources().getString(R.string.neterro));
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        TeacherInfoModel info = Utils.getUserInfoFromSP(context);
        String postUrl = "";

        if (isFaceTeach == 1) {
            params.put("qrcode", "" + Constants.qrcode);
            params.put("userId", "" + info.getUserId());
            params.put("classId", "" + consumption.getId());
            params.put("lessonId", "" + selectPos);
            params.put("teacherId", "" + info.getTeacherId());
            postUrl = Constants.POST_FACETEACH_LESSON_CONFIRM;
        } else {
            params.put("key", "" + Constants.qrcode);
            params.put("wageId", "" + Constants.qrcode);
            params.put("insId", String.valueOf(info.getInsId()));
            params.put("insName", "" + info.getInsName());
            // Only the first owner is sent as master teacher; with no owners, both fields are sent
            // as empty strings.
            if (consumption.getOwnerList().size() > 0) {
                final Ownerlist ownerlist = consumption.getOwnerList().get(0);
                params.put("masterTeacherId", "" + ownerlist.getOwnerId());
                params.put("masterTeacherName", "" + ownerlist.getOwnerTea());
            } else {
                params.put("masterTeacherId", "");
                params.put("masterTeacherName", "");
            }
            params.put("classId", consumption.getId() + "");
            params.put("className", consumption.getName());
            params.put("lessonNo", selectPos + "");
            params.put("receiveTeacherId", "" + info.getTeacherId());
            params.put("receiveTeacherName", "" + info.getTeacherName());
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));
            params.put("gaudCoordsys", coordType);
            LogUtil.i(TAG + "longitude" + String.valueOf(longitude)+String.valueOf(latitude));
            postUrl = Constants.POST_WAGE_PUSH_DATA;
        }
        requestAndGoToWebPage(params, postUrl);
    }

    /**
     * The reply is read as raw JSON. Status "1" opens the lesson page. Status "0" shows the server
     * message and closes this screen. Any other status only dismisses the HUD. Parse errors show a
     * retry dialog.
     */
    private void requestAndGoToWebPage(Map<String, String> params, String postUrl) {
        GSRequestWrapper.getInstance().post(postUrl, params, new BaseCallback<String>() {
            @Override
            public void onSucess(Response response, String t) {
                try {
                    if (SVProgressHUD.isShowing(context)) {
                        SVProgressHUD.dismiss(context);
                    }
                    JSONObject jsonObject = JSONObject.parseObject(t);
                    String status = jsonObject.getString("status");
                    if ("1".equals(status)) {
                        ToastUtil.show(context, "登录成功！");
                        gotoRNPage(mChooseClass);
                    } else if ("0".equals(status)) {
                        ViewUtil.showDialog("提示", jsonObject.getString("message"));
                        // Finishing here sends the teacher back to the previous screen after a
                        // rejected confirmation.
                        SingleLessonActivity.this.finish();
                        collectLog(10205,"扫码登录失败");
                    }
                } catch (Exception e) {
                    collectLog(10205,"扫码登录失败");
                    ViewUtil.showDialog("提示", "获取数据异常，请稍后重试");
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (SVProgressHUD.isShowing(context)) {
                    SVProgressHUD.dismiss(context);
                }
                collectLog(10205,"扫码登录失败");
                ToastUtil.show(context, "数据异常!");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (SVProgressHUD.isShowing(context)) {
                    SVProgressHUD.dismiss(context);
                }
                ViewUtil.showDialog("提示", "获取数据异常，请稍后重试");
            }

            @Override
            public void onRequestBefore() {

            }
        });
    }

    /**
     * Passes the lesson's number (getNum, not the id sent to the server) and the class id as props
     * to the "DoubleTeachTask" page.
     */
    private void gotoRNPage(SelectCourserBean.BodyBean bodyBean) {
        HashMap<String,String> props = new HashMap<>();
        props.put("lessonNum", String.valueOf(bodyBean.getNum()));
        props.put("classId", String.valueOf(consumption.getId()));
        SchemeDispatcher.gotoRnPage(this, "DoubleTeachTask", props);
    }

    private void collectLog(int eventId, String remark) {
    }
}
