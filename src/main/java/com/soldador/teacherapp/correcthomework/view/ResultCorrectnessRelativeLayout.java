/*
 * Correctness picker for one student's answer. Three icons (wrong, half right, right) record a
 * verdict on the bound answer and report it to a listener. A text comment button opens a comment
 * screen, and a voice button forwards press-to-speak touches. onFinishInflate resolves the
 * children, setStudent binds the answer and must come before enable, and enable and disable switch
 * every button between active and greyed-out states. Each action first asks
 * EditorFragment.showCorrectionToast whether it is blocked, and comments are refused while no
 * verdict is set.
 */
package com.soldador.teacherapp.correcthomework.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldador.base.utils.NoDoubleClickListener;
import com.soldador.bean.correcthomework.CorrectBean;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.correcthomework.EditorFragment;
import com.soldador.teacherapp.rn.GSReactActivity;
import com.google.gson.JsonObject;
import com.solvadex.utils.ToastUtil;
import com.solvadex.utils.customevent.OnNoDoubleClickListener;

public class ResultCorrectnessRelativeLayout extends RelativeLayout {


    /**
     * Taken from child indexes 1, 2 and 3, not by id, so the layout must keep these icons at those
     * positions.
     */
    private ImageView wrong, halfRight, right;
    private ImageView iv_text_comment;
    private ImageView iv_voice_comment;
    private View v_text_comment_dot;

    private OnCorrectnessResultSelectedListener listener;
    private onPressToSpeakBtnTouchListener onPressToSpeakBtnTouchListener;
    /**
     * Answer under correction. Its result string is "-1" for none, "0" wrong, "1" right and "2"
     * half right, and clicks write back into it.
     */
    private CorrectBean.StudentHomeWorkAnswerCorrectList student;

    public ImageView getIv_voice_comment() {
        return iv_voice_comment;
    }

    public void setIv_voice_comment(ImageView iv_voice_comment) {
        this.iv_voice_comment = iv_voice_comment;
    }

    public ResultCorrectnessRelativeLayout(Context context) {
        super(context);
    }

    public ResultCorrectnessRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this inflation constructor creates the verdict click listener; the other
        // constructors leave it null.
        noDoubleClickListener = new NoDoubleClickListenerImpl();
    }

    public ResultCorrectnessRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRedDot() {
        v_text_comment_dot.setVisibility(View.VISIBLE);
    }

    public OnCorrectnessResultSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnCorrectnessResultSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * Overload for the voice button. Touches reach this listener only when nothing blocks them and
     * the answer already has a verdict.
     */
    public void setListener(onPressToSpeakBtnTouchListener OnPressToSpeakBtnTouchListener) {
        this.onPressToSpeakBtnTouchListener = OnPressToSpeakBtnTouchListener;
    }

    public void enable() {
        // Integer.valueOf throws on a non-numeric string. Values outside -1 to 2 leave the icons
        // unchanged.
        int correctResult = Integer.valueOf(student.getCorrectResult());
        switch (correctResult) {
            case -1:
                // null matches none of the icons, so all three show their unselected image.
                select(null);
                break;
            case 0:
                select(wrong);
                break;
            case 1:
                select(right);
                break;
            case 2:
                select(halfRight);
                break;
            default:

                break;
        }

        wrong.setOnClickListener(noDoubleClickListener);
        halfRight.setOnClickListener(noDoubleClickListener);
        right.setOnClickListener(noDoubleClickListener);


        iv_text_comment.setOnClickListener(textCommentListener);

        iv_text_comment.setImageResource(R.mipmap.icon_text_comment);

        // Returning false leaves the touch unconsumed, so no press-to-speak gesture starts.
        // Otherwise the listener's return value decides.
        iv_voice_comment.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (EditorFragment.showCorrectionToast(student)) {
                    return false;
                }
                if (student!=null&&"-1".equals(student.getCorrectResult())) {
                    ToastUtil.showToast("请先选择对错，再发语音评语哦~");
                    return false;
                }

                if (onPressToSpeakBtnTouchListener!=null){
                   return onPressToSpeakBtnTouchListener.onPressToSpeakBtnTouch(v,event);
                }
                return false;
            }
        });
        iv_voice_comment.setImageResource(R.mipmap.icon_text_comment_voice);
    }

    /**
     * Compares by reference: the given icon gets its selected image and the others their normal
     * one.
     */
    public void select(ImageView selected) {
        wrong.setImageResource((selected == wrong) ? R.mipmap.ic_result_wrong_selected : R.mipmap.ic_result_wrong);
        halfRight.setImageResource((selected == halfRight) ? R.mipmap.ic_result_half_right_selected : R.mipmap.ic_result_half_right);
        right.setImageResource((selected == right) ? R.mipmap.ic_result_right_selected : R.mipmap.ic_result_right);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wrong = (ImageView) getChildAt(1);
        halfRight = (ImageView) getChildAt(2);
        right = (ImageView) getChildAt(3);

        v_text_comment_dot = findViewById(R.id.v_text_comment_dot);
        iv_text_comment = findViewById(R.id.iv_text_comment);
        iv_voice_comment = findViewById(R.id.iv_voice_comment);
        // Also set here so the text comment button responds before enable is called.
        iv_text_comment.setOnClickListener(textCommentListener);
    }

    /**
     * Sends the answer id and student name as JSON to the "TextComment" screen. The view's context
     * must be an Activity for the cast.
     */
    OnNoDoubleClickListener textCommentListener = new OnNoDoubleClickListener() {

        @Override
        protected void onNoDoubleClick(View v) {
            if (!EditorFragment.showCorrectionToast(student)) {
                if (student!=null&&"-1".equals(student.getCorrectResult())) {
                    ToastUtil.showToast("请先选择对错，再写评语哦~");
                }else if(student==null) {
                    ToastUtil.showToast("学生数据错误");
                }else {
                    JsonObject json=new JsonObject();
                    json.addProperty("studentHomeworkAnswerId",student.getStudentHomeworkAnswerId());
                    json.addProperty("studentName",student.getStudentName());
                    GSReactActivity.Companion.actionStart((Activity) getContext(),"TextComment",json.toString());
                }
            }
        }
    };

    /**
     * Removes click and touch listeners and swaps in disabled images. enable restores them and
     * creates a fresh voice touch handler.
     */
    public void disable() {
        wrong.setOnClickListener(null);
        wrong.setImageResource(R.mipmap.ic_result_wrong_disable);

        halfRight.setOnClickListener(null);
        halfRight.setImageResource(R.mipmap.ic_result_half_right_disable);

        right.setOnClickListener(null);
        right.setImageResource(R.mipmap.ic_result_right_disable);

        iv_text_comment.setOnClickListener(null);
        iv_text_comment.setImageResource(R.mipmap.icon_text_comment_disable);
        iv_voice_comment.setOnClickListener(null);
        iv_voice_comment.setOnTouchListener(null);
        iv_voice_comment.setImageResource(R.mipmap.icon_text_comment_voice_disable);

    }

    private NoDoubleClickListenerImpl noDoubleClickListener;

    class NoDoubleClickListenerImpl extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            onClickImageView(v);
        }
    }

    /**
     * Maps the tapped icon to a code and Result, stores the code on the answer as a string, and
     * notifies the listener, which must be set. Example: tapping halfRight stores "2" and reports
     * HALF_RIGHT.
     */
    public void onClickImageView(View v) {

        if (EditorFragment.showCorrectionToast(student)) {
            return;
        }

        ImageView iv = (ImageView) v;
        select(iv);

        // These defaults remain only if the view is none of the three icons.
        int correctResult = -1;
        CorrectResultTextView.Result result = null;

        if (v == wrong) {
            correctResult = 0;
            result = CorrectResultTextView.Result.WRONG;
        }
        if (v == right) {
            correctResult = 1;
            result = CorrectResultTextView.Result.RIGHT;
        }
        if (v == halfRight) {
            correctResult = 2;
            result = CorrectResultTextView.Result.HALF_RIGHT;
        }
        student.setCorrectResult(String.valueOf(correctResult));
        listener.OnCorrectnessResultSelected(result);
    }

    public interface OnCorrectnessResultSelectedListener {
        void OnCorrectnessResultSelected(CorrectResultTextView.Result result);
    }

    public interface onPressToSpeakBtnTouchListener {
       boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    /**
     * student must not be null. The red dot shows when its text comment status is "1" and is
     * hidden for any other value.
     */
    public void setStudent(CorrectBean.StudentHomeWorkAnswerCorrectList student) {
        this.student = student;
        if ("1".equals(student.getTextCommentStatus())) {
            v_text_comment_dot.setVisibility(View.VISIBLE);
        } else {
            v_text_comment_dot.setVisibility(View.GONE);
        }
    }
}
