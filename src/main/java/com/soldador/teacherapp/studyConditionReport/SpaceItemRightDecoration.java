/*
 * Adds a right-hand gap of mSpace pixels after each RecyclerView item except the last, so spacing
 * only separates items.
 */
package com.soldador.teacherapp.studyConditionReport;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soldador.teacher.base.utils.LogUtil;

public class SpaceItemRightDecoration extends RecyclerView.ItemDecoration {

    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int lastPostion = state.getItemCount()-1;
        int postion = parent.getChildAdapterPosition(view);
        LogUtil.d("getItemOffsets=="+mSpace + "lastPostion=="+lastPostion + "===="+ postion);
        // Example: with 5 items lastPostion is 4, so item 4 gets 0 while items 0–3 get mSpace.
        if (postion == lastPostion) {
            outRect.right = 0;
        } else {
            outRect.right = mSpace;
        }
    }

    public SpaceItemRightDecoration(int space) {
        this.mSpace = space;

    }

    /**
     * The new value only applies when RecyclerView next asks for item offsets.
     */
    public void setSpace(int mRightSpace) {
        this.mSpace = mRightSpace;
    }
}
