/*
 * Shows five tappable lesson-feedback stars followed by a text label; tapping star n fills stars 1
 * to n with the lit icon and reports n to whichever of the two listeners are set. The children are
 * read by position once inflation ends, so the layout must hold five ImageViews at indexes 0 to 4
 * and a TextView at index 5. light is the tap path: it notifies the listeners and then redraws.
 * lightWithoutClick only redraws, so code can show an existing rating without calling the
 * listeners.
 */
package com.soldador.teacherapp.beikefunction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldador.base.utils.ViewUtil;
import com.soldador.teacherapp.R;
import com.solvadex.utils.TypeValue;

/**
 * 评论的五个星星选择
 */
public class FeedbackStarLinearLayoutV2 extends LinearLayout {

    /**
     * The stars in child order. They stay null until onFinishInflate runs, so light and
     * lightWithoutClick must not be called before then.
     */
    private ImageView first, second, third, forth, fifth;
    /**
     * The sixth child. This class never writes to it; it is only passed to listener2 so the caller
     * can change the label.
     */
    private TextView desc;
    private onCommentStarSelectedListener listener;
    private onCommentStarSelectedListener2 listener2;

    public FeedbackStarLinearLayoutV2(Context context) {
        super(context);
    }

    public FeedbackStarLinearLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackStarLinearLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each child is cast by index. A wrong view type at one of these positions throws
        // ClassCastException here, and a missing child leaves a null that fails when its click
        // listener is set below.
        first = (ImageView) getChildAt(0);
        second = (ImageView) getChildAt(1);
        third = (ImageView) getChildAt(2);
        forth = (ImageView) getChildAt(3);
        fifth = (ImageView) getChildAt(4);
        desc = (TextView) getChildAt(5);

        ViewUtil.setTouchDelegate(first, TypeValue.dp2px(4));
        ViewUtil.setTouchDelegate(second, TypeValue.dp2px(4));
        ViewUtil.setTouchDelegate(third, TypeValue.dp2px(4));
        ViewUtil.setTouchDelegate(forth, TypeValue.dp2px(4));
        ViewUtil.setTouchDelegate(fifth, TypeValue.dp2px(4));

        // Each star passes its own 1-based position, so a tap on the third star runs light(3).
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light(1);
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light(2);
            }
        });
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light(3);
            }
        });
        forth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light(4);
            }
        });
        fifth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light(5);
            }
        });
    }

    public onCommentStarSelectedListener getListener() {
        return listener;
    }

    public void setListener(onCommentStarSelectedListener listener) {
        this.listener = listener;
    }

    public void setListener2(onCommentStarSelectedListener2 listener2) {
        this.listener2 = listener2;
    }

    /**
     * Both listeners are called before the icons change. Star k is lit when position > k − 1. For
     * example, light(3) lights the first three stars and leaves the fourth and fifth plain. A
     * position of 0 or less clears all five, and any value above 5 lights all five.
     */
    public void light(int position) {
        if (listener != null) listener.onCommentStarSelected(position);
        if (listener2 != null) listener2.onCommentStarSelected(position, desc);
        first.setImageResource(position > 0 ? R.mipmap.icon_feedback_lesson_star_light : R.mipmap.icon_feedback_lesson_star);
        second.setImageResource(position > 1 ? R.mipmap.icon_feedback_lesson_star_light : R.mipmap.icon_feedback_lesson_star);
        third.setImageResource(position > 2 ? R.mipmap.icon_feedback_lesson_star_light : R.mipmap.icon_feedback_lesson_star);
        forth.setImageResource(position > 3 ? R.mipmap.icon_feedback_lesson_star_light : R.mipmap.icon_feedback_lesson_star);
        fifth.setImageResource(position > 4 ? R.mipmap.icon_feedback_lesson_star_light : R.mipmap.icon_feedback_lesson_star);
    }

    /**
     * Uses the same lit-or-plain rule as light but calls neither listener, so setting a rating
     * from code does not look like a user tap.
     */
    public void lightWithoutClick(int position) {
        first.setImageResource(position > 0 ? R.mipmap.icon_feedback_lesson_star_light : R.mipmap.icon_feedback_lesson_star);
        second.setImageResource(position > 1 ? R.mipmap.icon_feedback_lesson_star_light : R.mipmap.icon_feedback_lesson_star);
        third.setImageResource(position > 2 ? R.mipmap.icon_feedback_lesson_star_light : R.mipmap.icon_feedback_lesson_star);
        forth.setImageResource(position > 3 ? R.mipmap.icon_feedback_lesson_star_light : R.mipmap.icon_feedback_lesson_star);
        fifth.setImageResource(position > 4 ? R.mipmap.icon_feedback_lesson_star_light : R.mipmap.icon_feedback_lesson_star);
    }

    /**
     * Receives the 1-based count of stars selected.
     */
    public interface onCommentStarSelectedListener {

        void onCommentStarSelected(int position);
    }

    /**
     * Also receives the sixth-child TextView so the callback can change the label for the chosen
     * count.
     */
    public interface onCommentStarSelectedListener2 {

        void onCommentStarSelected(int position, TextView desc);
    }
}
