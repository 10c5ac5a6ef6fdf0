/*
 * A LinearLayout that turns its first three child ImageViews into a three-star rating. Tapping
 * star n calls light(n), which reports n to an optional listener, stores it as the star count, and
 * lights stars 1 to n while dimming the rest. Clicks can be switched off through the first
 * attribute of the view's styleable. The star views are looked up in onFinishInflate, so light
 * must not be called before inflation finishes.
 */
package com.soldador.teacherapp.aiInteractive.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldador.base.utils.ViewUtil;
import com.soldador.teacherapp.R;
import com.solvadex.utils.TypeValue;

public class FeedbackStarLinearLayoutV4 extends LinearLayout {

    private ImageView first;
    private ImageView second;
    private ImageView third;
    private onCommentStarSelectedListener listener;

    private int stars;

    public interface onCommentStarSelectedListener {
        void onCommentStarSelected(int index);
    }

    public FeedbackStarLinearLayoutV4(Context context) {
        super(context);
    }

    /**
     * Defaults to true; the Context-only constructor skips init, so an instance built that way
     * keeps clicks enabled.
     */
    private boolean enableClick = true;

    public FeedbackStarLinearLayoutV4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FeedbackStarLinearLayoutV4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.FeedbackStarLinearLayoutV4);
        // Reads index 0 of the styleable array, the first attribute declared, falling back to true
        // when it is absent.
        enableClick = mTypedArray.getBoolean(0, true);
        mTypedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first three children must be ImageViews in this order; fewer children leave a field
        // null, and another view type fails the cast.
        first = (ImageView) getChildAt(0);
        second = (ImageView) getChildAt(1);
        third = (ImageView) getChildAt(2);

        // Each star gets ViewUtil.setTouchDelegate with a 4dp margin converted to pixels.
        ViewUtil.setTouchDelegate(first, TypeValue.dp2px(4.0F));
        ViewUtil.setTouchDelegate(second, TypeValue.dp2px(4.0F));
        ViewUtil.setTouchDelegate(third, TypeValue.dp2px(4.0F));

        // With clicks disabled no listeners are set, so stars change only when code calls light.
        if (enableClick) {
            first.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    light(1);
                }
            });
            second.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    light(2);
                }
            });
            third.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    light(3);
                }
            });
        }
    }

    public onCommentStarSelectedListener getListener() {
        return listener;
    }

    public void setListener(onCommentStarSelectedListener listener) {
        this.listener = listener;
    }

    public int getStars() {
        return stars;
    }

    /**
     * Lights every star whose position is at most num: light(2) lights first (2>0) and second
     * (2>1) and dims third (2>2 is false). 0 or below dims all three, and values above 3 light all
     * three while stars keeps the raw value.
     */
    public void light(int num) {
        // The listener runs before stars is updated, so getStars inside the callback still returns
        // the previous count.
        if (listener != null) {
            listener.onCommentStarSelected(num);
        }
        stars = num;
        first.setImageResource(num > 0 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
        second.setImageResource(num > 1 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
        third.setImageResource(num > 2 ? R.mipmap.icon_communication_star_light : R.mipmap.icon_communication_star);
    }
}
