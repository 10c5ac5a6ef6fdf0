/*
 * Rates a courseware from the player and sends the rating. The caller first builds the dialog and
 * passes the courseware ids to setParamAndInitView, and keeps the current page up to date through
 * setSlideNum. Picking stars enables the submit button. submit sends the ids, page, rating and
 * text through GSReq.saveCommentRecode. Only a reply with status "1" sets hasComment and calls the
 * listener. Once hasComment is set, later show calls do nothing.
 */
package com.soldador.teacherapp.beikefunction.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.soldador.teacher.base.net.callback.GSStringCallback;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.beikefunction.PPTH5WebViewActivity;
import com.soldador.util.net.request.GSReq;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 课件评价弹窗：PPT 播放到一定进度时从底部弹出，老师打星（可附文字）后提交到
 * customerFeedBack/saveCommentRecode。
 * Bottom dialog of the courseware player: the teacher rates the courseware with one to five stars,
 * may add a written comment, and submits it with the page being shown. A courseware the teacher
 * has already commented on (hasComment) does not show the dialog again.
 */
public class FeedBackDialog extends Dialog {

    private final CommentSubmitListner listener;
    private String classTypeId;
    private String lessonId;
    private String slideNum;
    private boolean hasComment;
    /**
     * The picked rating, 0 until a star is chosen; submit sends nothing while it is 0.
     */
    private int star;
    /**
     * True while a request is in flight, so taps on submit in that time send no second request.
     * Both callbacks clear it; a reply that isn't JSON clears it before parsing.
     */
    private boolean submitting;

    private TextView tvSubmit;
    private EditText etContent;

    public interface CommentSubmitListner {
        void onSubmitSuccess();
    }

    public FeedBackDialog(Context context, CommentSubmitListner listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Keeps the courseware the comment is for and builds the view. Returns this dialog so it can
     * be kept in one statement.
     */
    public FeedBackDialog setParamAndInitView(String classTypeId, String lessonId, String slideNum, boolean hasComment) {
        this.classTypeId = classTypeId;
        this.lessonId = lessonId;
        this.slideNum = slideNum;
        this.hasComment = hasComment;
        // The dialog has no content until this call builds it, so this must come before show.
        initView();
        return this;
    }

    /**
     * The page shown at the moment; it is sent as the page the comment was given on.
     */
    public void setSlideNum(String slideNum) {
        this.slideNum = slideNum;
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ppt_feedback);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        FeedbackStarLinearLayoutV2 stars = findViewById(R.id.ll_ppt_feedback_star);
        etContent = findViewById(R.id.et_ppt_feedback_content);
        tvSubmit = findViewById(R.id.tv_ppt_feedback_submit);
        TextView tvClose = findViewById(R.id.tv_ppt_feedback_close);

        stars.lightWithoutClick(0);
        // Submitting needs a rating; the written comment is optional.
        tvSubmit.setEnabled(false);
        stars.setListener(new FeedbackStarLinearLayoutV2.onCommentStarSelectedListener() {
            @Override
            public void onCommentStarSelected(int position) {
                star = position;
                // A position of 0 disables submit again; any positive position enables it.
                tvSubmit.setEnabled(position > 0);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void show() {
        // hasComment comes from the caller or from a successful submit. While it is true, show
        // returns without showing the dialog.
        if (hasComment) {
            LogUtil.d("FeedBackDialog: courseware already commented");
            return;
        }
        super.show();
    }

    private void submit() {
        // This stops a submit with no rating, and a second tap while a request is still running.
        if (star <= 0 || submitting) {
            return;
        }
        submitting = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("classTypeId", classTypeId);
        map.put("lessonId", lessonId);
        // pageNo is whatever setSlideNum set last, so it is the page on screen at submit time, not
        // when the dialog was built.
        map.put("pageNo", slideNum);
        map.put("type", String.valueOf(PPTH5WebViewActivity.FeedbackType.PPT_PPTH5WebViewActivity));
        map.put("star", String.valueOf(star));
        // The text is trimmed, so a comment of only spaces is sent as empty.
        map.put("content", etContent.getText().toString().trim());
        GSReq.INSTANCE.saveCommentRecode(map, new GSStringCallback() {
            @Override
            public void onResponseSuccess(Response response, int code, String body) {
                submitting = false;
                try {
                    JSONObject obj = new JSONObject(body);
                    // Only status "1" counts as success. Any other status shows the server's
                    // errorMessage, or the generic retry text when that message is empty.
                    if ("1".equals(obj.optString("status"))) {
                        // Setting hasComment here keeps later show calls from opening the dialog
                        // again for this courseware.
                        hasComment = true;
                        ToastUtil.showToast("评价成功");
                        if (listener != null) {
                            listener.onSubmitSuccess();
                        }
                    } else {
                        String msg = obj.optString("errorMessage");
                        ToastUtil.showToast(TextUtils.isEmpty(msg) ? "提交失败，请重试~" : msg);
                    }
                } catch (JSONException e) {
                    // A reply that isn't JSON shows no toast; only the log records it.
                    LOGGER.log(getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onResponseError(Response response, int code, String msg) {
                // Clearing the flag lets the teacher submit again with the same rating and text.
                submitting = false;
                ToastUtil.showToast("提交失败，请重试~");
            }
        });
    }
}
