/*
 * Stand-in for the classic CommonAdapter library (com.classic.adapter, not served by Maven Central): the holder of one
 * ListView row, finding and caching its child views by id and setting them.
 */
package com.classic.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseAdapterHelper {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    BaseAdapterHelper(View itemView) {
        this.itemView = itemView;
    }

    /** The child with this id (null when the row has none), looked up once and then cached. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** VISIBLE or GONE. */
    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
