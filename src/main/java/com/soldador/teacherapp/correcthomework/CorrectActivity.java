/*
 * Runs the screen for marking student answers. It loads the answer list for the launch parameters,
 * shows one answer per ViewPager page, and sends the teacher's marks, error-reason choices and
 * voice comments to the server. The parameters arrive either as a serialized IntentParam or as a
 * JSON string parsed by Gson, and are kept in a static field that other classes read through
 * getIntentParam. onCreate binds the views, then initView wires listeners and reads the
 * parameters, then initData requests the list, whose reply manageData turns into pages and
 * error-reason rows. currentStudent follows the selected page, and every upload and statistics
 * call reads it at the moment it runs.
 */
package com.soldador.teacherapp.correcthomework;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.soldador.application.Constants;
import com.soldador.application.StatisticsDictionary;
import com.soldador.base.BaseActivity;
import com.soldador.base.BaseFragment;
import com.soldador.base.adapter.GSFragmentViewPagerAdapter;
import com.soldador.base.utils.NoDoubleClickListener;
import com.soldador.base.utils.ViewUtil;
import com.soldador.bean.correcthomework.CorrectBean;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacher.base.net.callback.GSStringCallback;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.correcthomework.view.CorrectResultTextView;
import com.soldador.teacherapp.correcthomework.view.ResultCorrectnessRelativeLayout;
import com.soldador.teacherapp.correcthomework.voicemsg.EaseChatRowVoicePlayer;
import com.soldador.teacherapp.correcthomework.voicemsg.EaseVoiceRecorderView;
import com.soldador.teacherapp.correcthomework.voicemsg.VoiceBubbleView;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.net.request.GSReq;
import com.soldador.util.upload.Upload;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CorrectActivity extends BaseActivity {

    // 来自班级详情作业跳转到批改界面request code
    public static final int REQUESTCODE_FROM_LESSON_DETAIL_TO_CORRECT_ACTIVITY = 2001;
    /**
     * Request code sent with the record-audio permission request made at the end of initView.
     */
    private static final int PERMISSION_REQUEST = 125;

    ViewPager vpEditorFragment;
    CorrectResultTextView tvCorrectResult;
    TextView tvCorrectStudentCount;
    TextView tvAllStudent;
    TextView tvCorrectStudentName;
    public ResultCorrectnessRelativeLayout rlResultCorrectness;
    LinearLayout llFactorArea1;
    LinearLayout llFactorArea2;
    TextView tvCorrectFactorInfo;
    public EaseVoiceRecorderView voiceRecorderView;
    VoiceBubbleView voice_bubble;
    View ll_corner_correct_result_area;
    LinearLayout emptyLayout;
    /**
     * Holds every error-reason TextView created by setResultFactor, each tagged with its code;
     * setCurrentStudentStatus walks it to mark which reasons the current answer has.
     */
    ArrayList<View> factorViewList = new ArrayList<>();
    /**
     * Answers in pager order: index i here is page i, so positions from the pager and from
     * getStudentPosition index straight into it. Null until the first reply arrives.
     */
    private List<CorrectBean.StudentHomeWorkAnswerCorrectList> studentHomeWorkAnswerCorrectList;
    /**
     * Error-reason definitions from the same reply. They are also handed to
     * CorrectFactorInfoActivity, and the field is null before the reply.
     */
    private ArrayList<CorrectBean.ErrorTypeList> errorTypeList;
    /**
     * Static, so the value outlives this instance and is replaced by each launch or onNewIntent.
     * manageData may also overwrite its position field.
     */
    private static IntentParam intentParam;
    /**
     * Set from the selected page by setCurrentStudentStatus. The voice, mark and error-reason
     * uploads all read it when they run, and it is null until the list has loaded.
     */
    private CorrectBean.StudentHomeWorkAnswerCorrectList currentStudent;
    public static final String EXTRA_CORRECT_PARAM = "EXTRA_CORRECT_PARAM";
    public static final String EXTRA_CORRECT_PARAM_FROM_H5 = "params";
    /**
     * True when the parameters came from the JSON string extra rather than from the serialized
     * object.
     */
    private boolean isFromH5;
    public static final int RESULT_FROM_H5 = 555;

    /**
     * Gives other classes the parameters of the most recently opened screen, or null before any
     * has opened.
     */
    public static IntentParam getIntentParam() {
        return intentParam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct);
        // Views must be bound before initView and initData touch them; initView also sets
        // intentParam, which initData reads straight away.
        ButterKnife.bind(this);
        // Hidden until manageData learns whether the list is empty.
        emptyLayout.setVisibility(View.GONE);
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch reuses this activity, so the parameters are replaced and everything is
        // reloaded. EXTRA_CORRECT_PARAM is read first, then the H5 "params" form.
        intentParam = (IntentParam) intent.getSerializableExtra(EXTRA_CORRECT_PARAM);
        if (intentParam == null) {
            intentParam = new Gson().fromJson(intent.getStringExtra(EXTRA_CORRECT_PARAM_FROM_H5), IntentParam.class);
            isFromH5 = true;
        }
        // Reloading reuses the same pager and rows: manageData swaps in a new adapter and rebuilds
        // the error-reason rows, and initData also replaces the activity result.
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The serialized object wins. Only when it is absent is the JSON string extra parsed and
        // isFromH5 set.
        intentParam = (IntentParam) getIntent().getSerializableExtra(EXTRA_CORRECT_PARAM);
        if (intentParam == null) {
            String paramString = getIntent().getStringExtra(EXTRA_CORRECT_PARAM_FROM_H5);
            intentParam = new Gson().fromJson(paramString, IntentParam.class);
            isFromH5 = true;
        }
        // Fires when a mark is chosen. sendCorrectResult uploads currentStudent and shows the
        // chosen result only after the server reports success.
        rlResultCorrectness.setListener(new ResultCorrectnessRelativeLayout.OnCorrectnessResultSelectedListener() {
            @Override
            public void OnCorrectnessResultSelected(CorrectResultTextView.Result result) {
                sendCorrectResult(result);
            }
        });
        // Second overload of setListener, for touches on the talk button. The recorder view
        // handles the gesture, and its boolean return is passed back as whether the touch was
        // consumed.
        rlResultCorrectness.setListener(new ResultCorrectnessRelativeLayout.onPressToSpeakBtnTouchListener() {
            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        // 发送语音
                        sentVoiceData(voiceFilePath, voiceTimeLength);
                    }

                    // Runs as a chain of callbacks: fetch an upload token, upload the file, then
                    // register the uploaded key and length against the current answer. The comment
                    // button stays disabled while this runs.
                    private void sentVoiceData(String voiceFilePath, int voiceTimeLength) {
                        rlResultCorrectness.getIv_voice_comment().setEnabled(false);
                        GSReq.customerFeedBack_getToken(teacherInfo, new GSReq.ModelCallback<JSONObject>() {
                            @Override
                            public void success(JSONObject object) {
                                try {
                                    // getString throws JSONException when this key is missing,
                                    // which skips the upload and lands in the catch below that
                                    // re-enables the button; the value itself is not used.
                                    object.getString("bussinessKey");
                                    Upload.upload(0, object.optString("token"), voiceFilePath, true, false, new Upload.UploadListener() {

                                        @Override
                                        public void uploadSuccess(String uploadResult) {
                                            try {
                                                // optString yields an empty string for a missing
                                                // key, so a reply without key or url still reaches
                                                // teacherComment.
                                                JSONObject uploadResultObject = new JSONObject(uploadResult);
                                                uploadResultObject.put("name", voiceFilePath);
                                                String voiceKey = uploadResultObject.optString("key");
                                                String voiceUrl = uploadResultObject.optString("url");
                                                // Registers the uploaded key, with the length as a
                                                // string, against the answer that is current when
                                                // the upload finishes.
                                                GSReq.teacherComment(currentStudent.getStudentHomeworkAnswerId(), voiceKey, String.valueOf(voiceTimeLength), new GSReq.ModelCallback<String>() {
                                                    @Override
                                                    public void success(String s) {
                                                        ToastUtil.showToast("点评成功");
                                                        // 修改student
                                                        currentStudent.setAudioLength(String.valueOf(voiceTimeLength));
                                                        currentStudent.setSpeakCommentUrl(voiceUrl);
                                                        // 设置气泡
                                                        setVoiceBubble();
                                                        rlResultCorrectness.getIv_voice_comment().setEnabled(true);
                                                        // ETS 语音点评成功
                                                        JSONObject pp1JsonObject = new JSONObject();
                                                        try {
                                                            pp1JsonObject.put("class_code", intentParam.classCode);
                                                            pp1JsonObject.put("lesson_num", intentParam.lessonNum);
                                                            pp1JsonObject.put("student_code", currentStudent.getStudentCode());
                                                            pp1JsonObject.put("topic_index", intentParam.topicIndex);
                                                            // The length is multiplied by 1000 for the log, so a
                                                            // recording of length 6 is logged as 6000.
                                                            pp1JsonObject.put("duration", voiceTimeLength * 1000);
                                                        } catch (Exception e) {
                                                            LOGGER.log(e);
                                                        }
                                                        GSStatisticUtil.collectClickLog(CorrectActivity.class, "at_homework_UploadVoice", pp1JsonObject.toString());


                                                    }
                                                });
                                            } catch (JSONException e) {
                                                // A malformed upload reply re-enables the button
                                                // without anything being sent to teacherComment.
                                                LOGGER.log(getClass().getSimpleName(), e);
                                                rlResultCorrectness.getIv_voice_comment().setEnabled(true);
                                            }
                                        }

                                        @Override
                                        public void uploadError() {
                                            // Upload failure also re-enables the button, so
                                            // another recording can be made.
                                            ToastUtil.showToast("上传失败");
                                            rlResultCorrectness.getIv_voice_comment().setEnabled(true);
                                        }
                                    });
                                } catch (JSONException e) {
                                    LOGGER.log(getClass().getSimpleName(), e);
                                    rlResultCorrectness.getIv_voice_comment().setEnabled(true);
                                }
                            }
                        });

                    }
                });
            }
        });
        // Gives the all-students text a touch delegate padded by 8 dp, converted to pixels.
        ViewUtil.setTouchDelegate(tvAllStudent, ViewUtil.dp2px(8.0F));

        tvAllStudent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the shared intentParam. Replies carrying CorrectResultActivity's request
                // code are handled in onActivityResult.
                CorrectResultActivity.actionStartForResult(CorrectActivity.this, intentParam);
            }
        });
        tvCorrectFactorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever errorTypeList holds at tap time, which is null before the list
                // has loaded.
                CorrectFactorInfoActivity.actionStart(CorrectActivity.this, errorTypeList);
            }
        });

        // Requested only when record-audio is not yet granted, since the talk button records
        // through voiceRecorderView.
        if (!hasPermissions(Manifest.permission.RECORD_AUDIO)) {
            requestPermissions("需要录音权限", PERMISSION_REQUEST, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Shows the bubble only when the current answer has a comment URL. The length is parsed with
     * Integer.valueOf, so it must be a decimal integer string. A null length skips setVoiceLength.
     */
    private void setVoiceBubble() {
        if (TextUtils.isEmpty(currentStudent.getSpeakCommentUrl())) {
            voice_bubble.setVisibility(View.GONE);
        } else {
            voice_bubble.setVisibility(View.VISIBLE);
            voice_bubble.setStudentHomeworkAnswerId(currentStudent.getStudentHomeworkAnswerId());
            voice_bubble.setVoiceUrl(currentStudent.getSpeakCommentUrl());
            if (currentStudent.getAudioLength() != null) {
                voice_bubble.setVoiceLength(Integer.valueOf(currentStudent.getAudioLength()));
            }
        }
    }

    /**
     * Sets the title and the right-hand button, starts the asynchronous list request, and sets the
     * activity result straight away. The caller therefore gets RESULT_OK even if the screen closes
     * before the list arrives.
     */
    private void initData() {
        // Status "2" selects the first title prefix, and any other value, null included, selects
        // the second; both append serialNumber.
        if ("2".equals(intentParam.status)) {
            getTitleController().setTitleText("已改 " + intentParam.serialNumber);
        } else {
            getTitleController().setTitleText("批改 " + intentParam.serialNumber);
        }
        // Only hides the view. Nothing here shows it again, so a later onNewIntent with the flag
        // off keeps it hidden.
        if (intentParam.hideAllStudentTextView) {
            tvAllStudent.setVisibility(View.GONE);
        }
        getTitleController().setRightTitleText("查看原题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CorrectPresenter().gotoWebPage(CorrectActivity.this, intentParam);
            }
        });
        // manageData runs in the success callback, so the pager stays empty until the reply is in.
        GSReq.INSTANCE.studentHomeworkAnswerList(new GSJsonCallback<CorrectBean>() {
            @Override
            protected void onSuccess(CorrectBean data) {
                manageData(data);
            }
        }, intentParam);

        // The Intent(String) constructor makes lessonId the action of the result intent;
        // topicIndex goes under the extra key "onBackPressed".
        Intent intent = new Intent(intentParam.lessonId);
        intent.putExtra("onBackPressed", intentParam.topicIndex);
        setResult(RESULT_OK, intent);
    }

    /**
     * Turns the reply into one EditorFragment page per answer, builds the error-reason rows, then
     * selects the starting student.
     */
    private void manageData(CorrectBean data) {
        studentHomeWorkAnswerCorrectList = data.getStudentHomeWorkAnswerCorrectList();
        // A null or empty list shows the empty view and leaves the pager, the rows and
        // currentStudent untouched.
        if (studentHomeWorkAnswerCorrectList == null || studentHomeWorkAnswerCorrectList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        ArrayList<BaseFragment> editorFragmentArrayList = new ArrayList<>();
        for (CorrectBean.StudentHomeWorkAnswerCorrectList correctList : studentHomeWorkAnswerCorrectList) {
            BaseFragment editorFragment = EditorFragment.newInstance(correctList);
            editorFragmentArrayList.add(editorFragment);
        }
        GSFragmentViewPagerAdapter viewPagerAdapter = new GSFragmentViewPagerAdapter(getSupportFragmentManager(), editorFragmentArrayList);
        vpEditorFragment.setAdapter(viewPagerAdapter);
        vpEditorFragment.setOffscreenPageLimit(10);
        // Clearing first keeps a reload from stacking a second page listener on the same pager.
        vpEditorFragment.clearOnPageChangeListeners();
        vpEditorFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping moves currentStudent and the header to the new page and stops any
                // playing voice, so playback does not carry over onto another student's page.
                setCurrentStudentStatus(position);
                // 停止语音
                EaseChatRowVoicePlayer voicePlayer = EaseChatRowVoicePlayer.getInstance(CorrectActivity.this);
                if (voicePlayer.isPlaying()) {
                    voicePlayer.stop();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The rows must exist before setCurrentStudentStatus below, because it marks selections by
        // walking factorViewList.
        errorTypeList = (ArrayList<CorrectBean.ErrorTypeList>) data.getErrorTypeList();
        setResultFactor(errorTypeList);
        // Position -1 asks for a lookup by studentId, and getStudentPosition falls back to 0 when
        // the id is absent. The found index is written back into the shared intentParam.
        if (intentParam.position == -1) {
            intentParam.position = getStudentPosition(intentParam.studentId);
        }
        // Called directly because setCurrentItem does not report onPageSelected when the page is
        // already current, as with position 0 on a new adapter.
        setCurrentStudentStatus(intentParam.position);
        vpEditorFragment.setCurrentItem(intentParam.position);
    }

    public CorrectBean.StudentHomeWorkAnswerCorrectList getCurrentStudent() {
        return currentStudent;
    }

    public void setCurrentStudent(CorrectBean.StudentHomeWorkAnswerCorrectList currentStudent) {
        this.currentStudent = currentStudent;
    }

    /**
     * Refreshes the header, result, mark controls, error-reason marks and voice bubble for the
     * answer at position. Position must lie within the list, since get throws otherwise.
     */
    private void setCurrentStudentStatus(int position) {
        if (studentHomeWorkAnswerCorrectList == null) {
            return;
        }
        CorrectBean.StudentHomeWorkAnswerCorrectList student = studentHomeWorkAnswerCorrectList.get(position);
        currentStudent = student;
        // Builds "index/total" with only the one-based index coloured; for example, position 2 of
        // 30 answers shows 3/30.
        Spanned studentPosition = Html.fromHtml("<font color='#4d9bff'>" + (position + 1) + "</font>/" + studentHomeWorkAnswerCorrectList.size());
        tvCorrectStudentCount.setText(studentPosition);
        // A null entry still updates currentStudent and the counter, but nothing else.
        if (student == null) {
            return;
        }
        tvCorrectStudentName.setText(student.getStudentName());
        rlResultCorrectness.setStudent(student);
        voiceRecorderView.setStudent(student);

        // An empty record list shows NOT_SUBMIT and disables marking. A null list is not treated
        // this way and falls through to the self-check branches.
        if (student.getStudentHomeworkAnswerRecordList() != null && student.getStudentHomeworkAnswerRecordList().isEmpty()) {
            tvCorrectResult.setResult(CorrectResultTextView.Result.NOT_SUBMIT);
            rlResultCorrectness.disable();
        } else if (Integer.valueOf(student.getMyselfCorrect()) == 0) {
            tvCorrectResult.setResult(CorrectResultTextView.Result.SELF_CORRECT_WRONG);
            rlResultCorrectness.disable();
        } else if (Integer.valueOf(student.getMyselfCorrect()) == 1) {
            tvCorrectResult.setResult(CorrectResultTextView.Result.SELF_CORRECT_RIGHT);
            switch (Integer.valueOf(student.getCorrectResult())) {
                case 0:
                    tvCorrectResult.setResult(CorrectResultTextView.Result.WRONG);
                    break;
                case 1:
                    tvCorrectResult.setResult(CorrectResultTextView.Result.RIGHT);
                    break;
                case 2:
                    tvCorrectResult.setResult(CorrectResultTextView.Result.HALF_RIGHT);
                    break;
            }
            rlResultCorrectness.enable();
        }
        // Each reason view is selected exactly when its tag code is in this answer's errorType
        // list, so that list must not be null.
        List<String> errorType = student.getErrorType();
        for (View view : factorViewList) {
            view.setSelected(errorType.contains(view.getTag()));
        }
        // 设置语音气泡
        setVoiceBubble();
    }

    /**
     * Empties both rows and factorViewList before refilling them, so repeated calls do not
     * duplicate views.
     */
    public void setResultFactor(List<CorrectBean.ErrorTypeList> errorTypeList) {
        llFactorArea1.removeAllViews();
        llFactorArea2.removeAllViews();
        factorViewList.clear();
        // Each row's first view uses the layout without a start margin. Children are read back by
        // index because the rows were emptied above. With five reasons, indices 0 to 2 become
        // children 0 to 2 of row one, and indices 3 and 4 become children 0 and 1 of row two.
        for (int i = 0; i < errorTypeList.size(); i++) {
            CorrectBean.ErrorTypeList errorType = errorTypeList.get(i);
            // 前三个放第一行，其余放第二行
            if (i < 3) {
                if (i == 0) {
                    View.inflate(CorrectActivity.this, R.layout.factor_text_no_margin_start, llFactorArea1);
                } else {
                    View.inflate(CorrectActivity.this, R.layout.factor_text, llFactorArea1);
                }
                View llFactorArea1Child = llFactorArea1.getChildAt(i);
                getResultFactorView(errorType, (TextView) llFactorArea1Child);
            } else {
                if (i == 3) {
                    View.inflate(CorrectActivity.this, R.layout.factor_text_no_margin_start, llFactorArea2);
                } else {
                    View.inflate(CorrectActivity.this, R.layout.factor_text, llFactorArea2);
                }
                View llFactorArea2Child = llFactorArea2.getChildAt(i - 3);
                getResultFactorView(errorType, (TextView) llFactorArea2Child);
            }

        }
    }

    /**
     * Labels the view, tags it with the reason code for later matching, and routes taps to
     * setClick; the caller ignores the returned view.
     */
    private View getResultFactorView(CorrectBean.ErrorTypeList errorType, TextView textView) {
        textView.setText(errorType.getName());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClick(v, errorType.getCode());
            }
        });
        textView.setTag(errorType.getCode());
        factorViewList.add(textView);
        return textView;
    }

    /**
     * Toggles one reason for currentStudent. The view's selected state and the answer's errorType
     * list change together, then the whole answer is uploaded.
     */
    private void setClick(View clickView, String code) {
        // When EditorFragment.showCorrectionToast returns true, the tap changes nothing.
        if (EditorFragment.showCorrectionToast(currentStudent)) {
            return;
        }
        // The list is edited in place, so the change is already on currentStudent when
        // sendCorrectResult uploads it.
        List<String> errorType = currentStudent.getErrorType();
        if (clickView.isSelected()) {
            clickView.setSelected(false);
            errorType.remove(code);
        } else {
            clickView.setSelected(true);
            errorType.add(code);
        }
        JsonObject pp1JsonObject = getPP1JsonObject();
        StringBuilder stringBuilder = new StringBuilder();
        // Codes are joined with a trailing comma: codes A and B give "A,B,", and an empty list
        // gives an empty string.
        for (String string : errorType) {
            stringBuilder.append(string + ",");
        }
        pp1JsonObject.addProperty("content", stringBuilder.toString());
        GSStatisticUtil.collectClickLog(CorrectActivity.class, "at_homework_correct_reason", pp1JsonObject.toString());
        // Null means no new mark, so the result view stays as it is and no result statistic is
        // logged.
        sendCorrectResult(null);
    }

    /**
     * Base statistics payload. Each group of fields is added only when its source is non-null, so
     * it can be called before the list loads.
     */
    private JsonObject getPP1JsonObject() {
        JsonObject pp1JsonObject = new JsonObject();
        if (intentParam != null) {
            pp1JsonObject.addProperty("class_code", intentParam.getClassCode());
            pp1JsonObject.addProperty("lesson_num", intentParam.getLessonNum());
            pp1JsonObject.addProperty("topic_index", intentParam.getTopicIndex());
        }
        if (currentStudent != null) {
            pp1JsonObject.addProperty("student_code", currentStudent.getStudentCode());
        }
        return pp1JsonObject;
    }

    /**
     * Stops the shared voice player when the screen is left, so playback does not go on behind
     * other screens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 停止语音
        EaseChatRowVoicePlayer voicePlayer = EaseChatRowVoicePlayer.getInstance(CorrectActivity.this);
        if (voicePlayer.isPlaying()) {
            voicePlayer.stop();
        }
    }

    /**
     * The result was already set in initData, so going back returns it unchanged.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Uploads the whole currentStudent, not just the mark. The result view changes only after the
     * reply reports status "1".
     */
    private void sendCorrectResult(CorrectResultTextView.Result correctResult) {
        GSReq.INSTANCE.correctHomework(currentStudent, new GSStringCallback() {
            @Override
            public void onResponseSuccess(Response response, int id, String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    if ("1".equals(jsonObject.optString("status"))) {
                        LogUtil.i("批改成功批改上传成功");
                        if (correctResult != null) {
                            tvCorrectResult.setResult(correctResult);
                            // ETS
                            JsonObject pp1JsonObject = getPP1JsonObject();
                            String result;
                            // Maps the mark to its statistics label. NOT_SUBMIT and any other
                            // value add no content, but the event is still logged.
                            switch (correctResult) {
                                case WRONG:
                                    result = "Cross";
                                    break;
                                case RIGHT:
                                    result = "Tick";
                                    break;
                                case HALF_RIGHT:
                                    result = "HalfRight";
                                    break;
                                case NOT_SUBMIT:
                                default:
                                    result = null;
                                    break;
                            }
                            if (result != null) {
                                pp1JsonObject.addProperty("content", result);
                            }
                            GSStatisticUtil.collectClickLog(CorrectActivity.class, "at_homework_correct_result", pp1JsonObject.toString());
                        }
                    } else {
                        // Any other status shows the server's errorMessage and leaves the result
                        // view unchanged.
                        ToastUtil.showToast(jsonObject.optString("errorMessage"));
                    }
                } catch (JSONException e) {
                    LOGGER.log(getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onResponseError(Response response, int id, String errorMessage) {
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    /**
     * Starts the screen without expecting a result. The parameters travel as the serialized extra,
     * so isFromH5 stays false.
     */
    public static void actionStart(Context context, IntentParam param) {
        Intent correctIntent = new Intent(context, CorrectActivity.class);
        correctIntent.putExtra(EXTRA_CORRECT_PARAM, param);
        context.startActivity(correctIntent);
    }

    /**
     * Same as actionStart, but started for result with
     * REQUESTCODE_FROM_LESSON_DETAIL_TO_CORRECT_ACTIVITY; the caller receives the intent set in
     * initData.
     */
    public static void actionStartForResult(Activity activity, IntentParam param) {
        Intent correctIntent = new Intent(activity, CorrectActivity.class);
        correctIntent.putExtra(EXTRA_CORRECT_PARAM, param);
        activity.startActivityForResult(correctIntent, REQUESTCODE_FROM_LESSON_DETAIL_TO_CORRECT_ACTIVITY);
    }

    /**
     * Only replies with CorrectResultActivity's request code are handled; a missing intent or
     * extra leaves the current page as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果上一个界面是从批改结果进入批改界面
        if (requestCode == CorrectResultActivity.REQUESTCODE_FROM_CORRECT_TO_CORRECT_RESULT_ACTIVITY) {
            if (data == null) {
                return;
            }

            // Whatever its key says, getStudentPosition matches this value against student ids, so
            // it must be a student id; an unknown id selects page 0.
            String fromCorrectResultIntentExtra = data.getStringExtra("EXTRA_STUDENT_POSITION");
            if (fromCorrectResultIntentExtra == null) {
                return;
            }
            //切换viewpager
            setCurrentStudentStatus(getStudentPosition(fromCorrectResultIntentExtra));
            // The header is refreshed before the pager moves for the same reason as in manageData:
            // setCurrentItem on the current page reports no selection.
            vpEditorFragment.setCurrentItem(getStudentPosition(fromCorrectResultIntentExtra));
        }
    }

    /**
     * Linear search for the page whose answer has this student id. It returns 0 both when the list
     * is not loaded and when nothing matches, so 0 does not prove a match. studentId must be
     * non-null because equals is called on it.
     */
    private int getStudentPosition(String studentId) {
        if (studentHomeWorkAnswerCorrectList == null) return 0;
        for (int i = 0; i < studentHomeWorkAnswerCorrectList.size(); i++) {
            if (studentId.equals(studentHomeWorkAnswerCorrectList.get(i).getStudentId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Launch parameters, passed either as a Serializable extra or as JSON read by Gson, where the
     * JSON keys must match these field names.
     */
    public static class IntentParam implements Serializable {
        private String studentId;
        private String classId;
        private String lessonId;
        private String questionId; // 题id
        private String status;
        private String lessonDetailActivityOriginalStatus;
        private String serialNumber;
        /**
         * Zero-based pager index; -1 makes manageData look the student up by studentId.
         */
        private int position;
        private String classTypeId;
        private boolean hideAllStudentTextView;
        private String classCode;
        /**
         * Gson uses the no-argument constructor here, so this "-1" default also survives JSON that
         * lacks the key.
         */
        private String childContentId = "-1";

        public String getChildContentId() {
            return childContentId;
        }

        public void setChildContentId(String childContentId) {
            this.childContentId = childContentId;
        }

        private String topicIndex;
        private String lessonNum;

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLessonDetailActivityOriginalStatus() {
            return lessonDetailActivityOriginalStatus;
        }

        public void setLessonDetailActivityOriginalStatus(String lessonDetailActivityOriginalStatus) {
            this.lessonDetailActivityOriginalStatus = lessonDetailActivityOriginalStatus;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getClassTypeId() {
            return classTypeId;
        }

        public void setClassTypeId(String classTypeId) {
            this.classTypeId = classTypeId;
        }

        public boolean isHideAllStudentTextView() {
            return hideAllStudentTextView;
        }

        public void setHideAllStudentTextView(boolean hideAllStudentTextView) {
            this.hideAllStudentTextView = hideAllStudentTextView;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public String getTopicIndex() {
            return topicIndex;
        }

        public void setTopicIndex(String topicIndex) {
            this.topicIndex = topicIndex;
        }

        public String getLessonNum() {
            return lessonNum;
        }

        public void setLessonNum(String lessonNum) {
            this.lessonNum = lessonNum;
        }
    }

    /**
     * Checks the page result held by Constants. When it contains "commentSuccess", the current
     * answer is marked as text-commented, the red dot is set and the event is logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        String pageResult = Constants.getPageResult();
        if (pageResult != null && pageResult.contains("commentSuccess")) {
            // currentStudent is null until the list has loaded, for example on the first resume
            // after onCreate.
            if (currentStudent != null) {
                currentStudent.setTextCommentStatus("1");
            }
            if (rlResultCorrectness != null) {
                rlResultCorrectness.setRedDot();
            }
            JsonObject pp1JsonObject = getPP1JsonObject();
            // Strips the prefix for the log, so "commentSuccess:ok" becomes "ok"; the stored page
            // result is not changed here.
            pp1JsonObject.addProperty("content", pageResult.replace("commentSuccess:", ""));
            GSStatisticUtil.collectClickLog(StatisticsDictionary.getRnPageId("TextComment") ,"at_HwComment_UploadCmnt", pp1JsonObject.toString());
        }
        LogUtil.i("onResume+pageResult:" + pageResult);
    }
}
