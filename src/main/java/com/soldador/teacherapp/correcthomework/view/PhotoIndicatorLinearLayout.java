/*
 * Page indicator for up to three photos. The layout expects at least three child views, shows one
 * per photo and marks the current page as selected, and setting the count always resets the
 * selection to the first page.
 */
package com.soldador.teacherapp.correcthomework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PhotoIndicatorLinearLayout extends LinearLayout{
    public PhotoIndicatorLinearLayout(Context context) {
        super(context);
    }

    public PhotoIndicatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoIndicatorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 图片数量，点击身下边页面下表从头开始，第一项位置是0
    public void setPhotoCountAndIndicateFirst(int photoCount){
        // All three are hidden first, so a smaller count after a larger one leaves no stale dots.
        // Counts of 0, 1 and 2 show that many children, and any other value shows all three.
        getChildAt(0).setVisibility(View.GONE);
        getChildAt(1).setVisibility(View.GONE);
        getChildAt(2).setVisibility(View.GONE);
        switch (photoCount) {
            case 0:
                break;
            case 1:
                getChildAt(0).setVisibility(View.VISIBLE);
                break;
            case 2:
                getChildAt(0).setVisibility(View.VISIBLE);
                getChildAt(1).setVisibility(View.VISIBLE);
                break;
            default:
                getChildAt(0).setVisibility(View.VISIBLE);
                getChildAt(1).setVisibility(View.VISIBLE);
                getChildAt(2).setVisibility(View.VISIBLE);
        }
        setSelectedPosition(0);
    }
    // 选中，点击身下边页面下表，图片的位置
    public void setSelectedPosition(int position){
        // Only visible children change, so hidden ones keep their old state. Example: with two
        // photos, position 1 selects child 1, deselects child 0 and leaves child 2 alone.
        if (getChildAt(0).getVisibility() == View.VISIBLE)
        getChildAt(0).setSelected(position == 0);
        if (getChildAt(1).getVisibility() == View.VISIBLE)
        getChildAt(1).setSelected(position == 1);
        if (getChildAt(2).getVisibility() == View.VISIBLE)
        getChildAt(2).setSelected(position == 2);
    }
}
