/*
 * Indicator that grows into a labelled pill when selected. Selected shows the stored label on the
 * long background at 40 dp wide. Unselected clears the text and shrinks to 20 dp on the short
 * background.
 */
package com.soldador.teacherapp.correcthomework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.soldador.base.utils.ViewUtil;
import com.soldador.teacherapp.R;

@SuppressLint("AppCompatCustomView")
public class PhotoIndicatorTextView extends AppCompatTextView {
    /**
     * Label read from the XML text attribute. Only the two-argument inflation constructor fills
     * it, so the other constructors leave it null.
     */
    private CharSequence text;

    public PhotoIndicatorTextView(Context context) {
        super(context);
    }

    public PhotoIndicatorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = getText();
    }

    public PhotoIndicatorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getLayoutParams must not be null, so call this only after the view has a parent. Width is
     * converted from dp to pixels on every call.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setText(text);
            setBackgroundResource(R.drawable.corner_pager_editor_indicator);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = ViewUtil.dp2px(40.0F);
            setLayoutParams(layoutParams);
        } else {
            setText("");
            setBackgroundResource(R.drawable.corner_pager_editor_indicator_short);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = ViewUtil.dp2px(20.0F);
            setLayoutParams(layoutParams);
        }
    }
}
