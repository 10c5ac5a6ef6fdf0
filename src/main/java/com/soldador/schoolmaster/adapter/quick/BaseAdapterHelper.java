/*
 * Caches child views by id for one row so repeated binding skips findViewById.
 */
package com.soldador.schoolmaster.adapter.quick;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of QuickWithPositionAdapter; looks each child view up once and keeps it.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseAdapterHelper(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id not found stores null, so it is searched again on each call.
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked: a wrong expected type fails with ClassCastException where the caller assigns
        // the result.
        return (V) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }
}
