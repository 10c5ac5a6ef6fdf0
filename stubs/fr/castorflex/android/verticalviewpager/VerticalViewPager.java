// Stand-in for VerticalViewPager (com.github.castorflex.verticalviewpager, served only in a
// pre-AndroidX form that takes android.support types): the AndroidX ViewPager turned on its side.
// Pages are laid out and scrolled as ViewPager does, each is moved so that it shows above or below
// the current one, and touches reach the pager with x and y swapped, so a vertical swipe turns
// the page.
package fr.castorflex.android.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Undo the sideways offset and put the page at the same offset vertically.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MotionEvent swapped = swapXY(ev);
        boolean intercepted = super.onInterceptTouchEvent(swapped);
        swapped.recycle();
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MotionEvent swapped = swapXY(ev);
        boolean handled = super.onTouchEvent(swapped);
        swapped.recycle();
        return handled;
    }

    /** A copy of the event with x and y exchanged, scaled to the other side's length. */
    private MotionEvent swapXY(MotionEvent ev) {
        MotionEvent copy = MotionEvent.obtain(ev);
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            copy.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return copy;
    }
}
