package com.soldador.view.voice.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The oral-practice pager. While sliding is switched off (during recording or playing) the user
 * can't swipe between questions; setCurrentItem still changes the page.
 */
public class VoiceSlideViewPager extends ViewPager {
    private boolean canSlide = true;

    public VoiceSlideViewPager(Context context) {
        super(context);
    }

    public VoiceSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSlide && super.onTouchEvent(ev);
    }
}
