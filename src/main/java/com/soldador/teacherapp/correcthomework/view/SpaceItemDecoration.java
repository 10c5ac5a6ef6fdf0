/*
 * Spaces RecyclerView items horizontally by giving each item half the gap on both sides.
 */
package com.soldador.teacherapp.correcthomework.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Integer halves: 10 gives 5 per side and a 10 gap between neighbours, while 7 gives 3 per
        // side and a 6 gap. Top and bottom stay zero.
        outRect.left = mSpace / 2;
        outRect.right = mSpace / 2;
    }

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }
    public void setSpace(int space) {
        mSpace = space;
    }
}
