package com.soldador.teacherapp.correcthomework.voicemsg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldador.bean.correcthomework.CorrectBean;
import com.soldador.teacher.base.utils.LogUtil;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;

/**
 * Press-to-talk recording for a voice comment. The caller routes the talk button's touches to
 * onPressToSpeakBtnTouch: pressing starts recording (stopping any voice that plays) and shows this
 * view, which counts the seconds and follows the loudness; sliding the finger above the button and
 * releasing there throws the recording away; releasing on the button hands a recording longer
 * than one second to the callback. At {@link #MAX_SECONDS} the recording ends and is handed over
 * without waiting for the release.
 */
public class EaseVoiceRecorderView extends LinearLayout {
    public static final int MAX_SECONDS = 60;

    public interface EaseVoiceRecorderCallback {
        /**
         * @param voiceFilePath   the recorded file
         * @param voiceTimeLength its length in whole seconds
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private static final String HINT_SLIDE = "手指上滑，取消发送";
    private static final String HINT_RELEASE = "松开手指，取消发送";

    private ImageView micImage;
    private TextView timeText;
    private TextView hintText;
    private EaseVoiceRecorder voiceRecorder;
    private EaseVoiceRecorderCallback recorderCallback;
    private CorrectBean.StudentHomeWorkAnswerCorrectList student;

    private final Handler micImageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showProgress(msg.arg1, msg.what);
            if (msg.arg1 >= MAX_SECONDS && voiceRecorder.isRecording()) {
                int length = stopRecoding();
                if (length == EaseVoiceRecorder.NO_PERMISSION) {
                    ToastUtil.showToast("录音没有权限");
                } else if (length > 1 && recorderCallback != null) {
                    recorderCallback.onVoiceRecordComplete(voiceRecorder.getVoiceFilePath(), length);
                }
            }
        }
    };

    public EaseVoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        voiceRecorder = new EaseVoiceRecorder(micImageHandler);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setCornerRadius(dp(8));
        setBackground(background);

        micImage = new ImageView(context);
        micImage.setImageResource(android.R.drawable.ic_btn_speak_now);
        addView(micImage, new LayoutParams(dp(64), dp(64)));

        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timeText.setGravity(Gravity.CENTER);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        hintText = new TextView(context);
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintText.setGravity(Gravity.CENTER);
        hintText.setPadding(dp(6), dp(2), dp(6), dp(2));
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = dp(8);
        addView(hintText, hintParams);

        showMoveUpToCancelHint();
        // Shown only while recording.
        setVisibility(GONE);
    }

    /**
     * The student the next recording is for; its answer id names the file.
     */
    public void setStudent(CorrectBean.StudentHomeWorkAnswerCorrectList student) {
        this.student = student;
    }

    /**
     * Handles one touch event of the talk button v. Returns false only for a cancelled gesture.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recorderCallback = callback;
                EaseChatRowVoicePlayer player = EaseChatRowVoicePlayer.getInstance(getContext());
                if (player.isPlaying()) {
                    player.stop();
                }
                v.setPressed(true);
                if (!startRecording()) {
                    v.setPressed(false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() < 0) {
                    showReleaseToCancelHint();
                } else {
                    showMoveUpToCancelHint();
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (!voiceRecorder.isRecording()) {
                    // Already ended (failed to start, or handed over at the time limit).
                    return true;
                }
                if (event.getY() < 0) {
                    discardRecording();
                    return true;
                }
                int length = stopRecoding();
                if (length == EaseVoiceRecorder.NO_PERMISSION) {
                    ToastUtil.showToast("录音没有权限");
                } else if (length > 1) {
                    if (callback != null) {
                        callback.onVoiceRecordComplete(voiceRecorder.getVoiceFilePath(), length);
                    }
                } else {
                    ToastUtil.showToast("说话时间太短");
                }
                return true;
            default:
                discardRecording();
                return false;
        }
    }

    /**
     * Starts recording and shows this view; false (with a toast) when the microphone can't be
     * opened.
     */
    public boolean startRecording() {
        try {
            voiceRecorder.startRecording(getContext(), filePrefix());
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
            ToastUtil.showToast("录音失败，请重试");
            hideRecording();
            return false;
        }
        showMoveUpToCancelHint();
        showProgress(0, 0);
        setVisibility(VISIBLE);
        setKeepScreenOn(true);
        return true;
    }

    /**
     * Ends the recording and hides this view; the length as EaseVoiceRecorder.stopRecoding gives
     * it.
     */
    public int stopRecoding() {
        hideRecording();
        int length = voiceRecorder.stopRecoding();
        LogUtil.d("EaseVoiceRecorderView length " + length);
        return length;
    }

    public void discardRecording() {
        hideRecording();
        voiceRecorder.discardRecording();
    }

    public boolean isRecording() {
        return voiceRecorder.isRecording();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        discardRecording();
    }

    private void hideRecording() {
        setVisibility(GONE);
        setKeepScreenOn(false);
    }

    private void showProgress(int seconds, int level) {
        timeText.setText(seconds + "''/" + MAX_SECONDS + "''");
        micImage.setAlpha(0.4f + 0.6f * level / (EaseVoiceRecorder.LEVELS - 1));
    }

    private void showMoveUpToCancelHint() {
        hintText.setText(HINT_SLIDE);
        hintText.setBackgroundColor(Color.TRANSPARENT);
    }

    private void showReleaseToCancelHint() {
        hintText.setText(HINT_RELEASE);
        hintText.setBackgroundColor(0xFFE5493F);
    }

    private String filePrefix() {
        String id = student == null ? null : student.getStudentHomeworkAnswerId();
        if (id == null || id.isEmpty()) {
            return "comment";
        }
        return "comment_" + id.replaceAll("[^A-Za-z0-9]", "_");
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
