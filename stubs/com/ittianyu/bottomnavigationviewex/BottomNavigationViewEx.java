/*
 * Stand-in for BottomNavigationViewEx (com.ittianyu, not served by Maven Central): material's
 * BottomNavigationView with switches for its shifting and animation, a ViewPager link and access to
 * an item's icon view, as the school-master main screen uses them.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without animation an item changes without the label's scale animation; kept as the only state. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        return this;
    }

    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    /** Selects the item of the page the pager shows. */
    public BottomNavigationViewEx setupWithViewPager(ViewPager viewPager, boolean smoothScroll) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getMenu().size()) {
                    getMenu().getItem(position).setChecked(true);
                }
            }
        });
        return this;
    }

    public ImageView getIconAt(int position) {
        View item = ((ViewGroup) getChildAt(0)).getChildAt(position);
        return findIcon(item);
    }

    private static ImageView findIcon(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView icon = findIcon(group.getChildAt(i));
                if (icon != null) {
                    return icon;
                }
            }
        }
        return null;
    }
}
