/*
 * Shows a correction verdict as a small badge. setResult picks a label, an opaque ARGB text colour
 * and a rounded background for each Result, or hides the view, and each call also centres the text
 * and sets its size.
 */
package com.soldador.teacherapp.correcthomework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.soldador.teacherapp.R;

@SuppressLint("AppCompatCustomView")
public class CorrectResultTextView extends AppCompatTextView {

    /**
     * RIGHT, WRONG and HALF_RIGHT are what the correctness picker reports for the stored codes 1,
     * 0 and 2.
     */
    public enum Result {
        RIGHT,
        HALF_RIGHT,
        WRONG,
        SELF_CORRECT_WRONG,
        SELF_CORRECT_RIGHT,
        NOT_SUBMIT
            }

    public CorrectResultTextView(Context context) {
        super(context);
    }

    public CorrectResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CorrectResultTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The argument must not be null, because switching on a null enum throws NullPointerException.
     * Views are reused, so each visible branch sets text, colour, background and visibility
     * together.
     */
    public void setResult(Result result) {
        switch (result) {
            case HALF_RIGHT:
                setText("半对");
                setTextColor(0xFFFFB400);
                setBackgroundResource(R.drawable.corner_result_half_right);
                setVisibility(View.VISIBLE);
                break;
            case WRONG:
                setText("错误");
                setTextColor(0xFFFF3E3E);
                setBackgroundResource(R.drawable.corner_result_wrong);
                setVisibility(View.VISIBLE);
                break;
            case RIGHT:
                setText("正确");
                setTextColor(0xFF77C92C);
                setBackgroundResource(R.drawable.corner_result_right);
                setVisibility(View.VISIBLE);
                break;
            // A self-marked correct answer gets no badge: the view is gone and keeps whatever text
            // it had.
            case SELF_CORRECT_RIGHT:
                setVisibility(View.GONE);
                break;
            // WRONG, SELF_CORRECT_WRONG and NOT_SUBMIT share the red colour and wrong background,
            // differing only in label.
            case SELF_CORRECT_WRONG:
                setText("错误(自评)");
                setTextColor(0xFFFF3E3E);
                setBackgroundResource(R.drawable.corner_result_wrong);
                setVisibility(View.VISIBLE);
                break;
            case NOT_SUBMIT:
                setText("错误(未交)");
                setTextColor(0xFFFF3E3E);
                setBackgroundResource(R.drawable.corner_result_wrong);
                setVisibility(View.VISIBLE);
            default:
                break;
        }

        // Runs after every branch, including the hidden one, so a badge shown later keeps the same
        // layout.
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
