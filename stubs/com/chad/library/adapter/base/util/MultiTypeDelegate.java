/*
 * Stand-in for BaseRecyclerViewAdapterHelper v2 (not served by Maven Central): gives a
 * BaseQuickAdapter a view type per item and a layout per view type.
 */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    /** Registers the layout inflated for rows of this view type; returns this for chaining. */
    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    /** The layout registered for the view type, or 0 when none was. */
    public final int getLayoutId(int viewType) {
        return layouts.get(viewType, 0);
    }
}
