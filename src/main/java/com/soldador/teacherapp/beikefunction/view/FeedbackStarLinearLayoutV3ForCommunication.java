/*
 * Offers the same five-star picker as the lesson feedback row, but draws it with the communication
 * star icons. Stars and label are taken from the first six children by index after inflation:
 * ImageViews at indexes 0 to 4 and a TextView at index 5. A tap goes through light, which reports
 * the 1-based star number to the optional listeners before recolouring. lightWithoutClick
 * recolours only, for showing a rating that is already known.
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
public class FeedbackStarLinearLayoutV3ForCommunication extends LinearLayout {

    /**
     * Set only in onFinishInflate; calling light or lightWithoutClick earlier dereferences null.
     */
    private ImageView first, second, third, forth, fifth;
    /**
     * Never changed here; it is handed to listener2 so the callback can set the label.
     */
    private TextView desc;
    private onCommentStarSelectedListener listener;
    private onCommentStarSelectedListener2 listener2;

    public FeedbackStarLinearLayoutV3ForCommunication(Context context) {
        super(context);
    }

    public FeedbackStarLinearLayoutV3ForCommunication(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackStarLinearLayoutV3ForCommunication(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts depend on child order. A mismatched view type throws ClassCastException, and
        // an absent child stays null and fails at setOnClickListener below.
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

        // Tapping the star at index i calls light(i + 1); the fifth star gives light(5).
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
     * Listeners first, then the icons. Each star uses the lit communication icon when position
     * exceeds its zero-based index. For light(2), the first and second stars are lit and the rest
     * are plain. Zero or a negative value leaves every star plain, and values over 5 behave like
     * 5.
     */
    public void light(int position) {
        if (listener != null) listener.onCommentStarSelected(position);
        if (listener2 != null) listener2.onCommentStarSelected(position, desc);
        first.setImageResource(position > 0 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
        second.setImageResource(position > 1 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
        third.setImageResource(position > 2 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
        forth.setImageResource(position > 3 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
        fifth.setImageResource(position > 4 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
    }

    /**
     * Repaints with the same rule as light, but neither listener hears about it, so restoring a
     * saved score causes no callback.
     */
    public void lightWithoutClick(int position) {
        first.setImageResource(position > 0 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
        second.setImageResource(position > 1 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
        third.setImageResource(position > 2 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
        forth.setImageResource(position > 3 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
        fifth.setImageResource(position > 4 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
    }

    /**
     * Gets the selected star count, 1 to 5 when triggered by a tap.
     */
    public interface onCommentStarSelectedListener {

        void onCommentStarSelected(int position);
    }

    /**
     * Gets the count together with the description TextView so the label can follow the choice.
     */
    public interface onCommentStarSelectedListener2 {

        void onCommentStarSelected(int position, TextView desc);
    }
}
