/*
 * Behaves like PhotoIndicatorTextView but uses the yellow drawables. Selecting shows the XML label
 * in a 40 dp pill, and deselecting blanks it to a 20 dp short dot.
 */
package com.soldador.teacherapp.correcthomework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.soldador.base.utils.ViewUtil;
import com.soldador.teacherapp.R;

public class PhotoIndicatorYellowTextView extends AppCompatTextView {
    /**
     * Only the two-argument constructor, used by inflation, captures the label. Otherwise it stays
     * null, and a selected view shows no text.
     */
    private CharSequence text;

    public PhotoIndicatorYellowTextView(Context context) {
        super(context);
    }

    public PhotoIndicatorYellowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = getText();
    }

    public PhotoIndicatorYellowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view needs layout params from a parent before this runs, because their width is
     * overwritten directly.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setText(text);
            setBackgroundResource(R.drawable.corner_pager_editor_indicator_yellow);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = ViewUtil.dp2px(40.0F);
            setLayoutParams(layoutParams);
        } else {
            setText("");
            setBackgroundResource(R.drawable.corner_pager_editor_indicator_short_yellow);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = ViewUtil.dp2px(20.0F);
            setLayoutParams(layoutParams);
        }
    }
}
