/*
 * Stand-in for BaseRecyclerViewAdapterHelper v2 (not served by Maven Central): an item that names
 * its own view type, read by BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
