package com.soldador.teacherapp.beikefunction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldador.teacherapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的五个星星展示（不可点击）
 * Shows a stored rating with the communication star images; the stars take no clicks.
 */
public class FeedbackStarLinearLayoutNoClick extends LinearLayout {

    /**
     * The ImageView children in layout order, collected when inflation finishes.
     */
    private final List<ImageView> stars = new ArrayList<>();

    public FeedbackStarLinearLayoutNoClick(Context context) {
        super(context);
    }

    public FeedbackStarLinearLayoutNoClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackStarLinearLayoutNoClick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stars.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                stars.add((ImageView) child);
            }
        }
    }

    /**
     * Star n is lit when position >= n: position 3 lights the first three, 0 or less none.
     */
    public void light(int position) {
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).setImageResource(position > i ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
        }
    }
}
