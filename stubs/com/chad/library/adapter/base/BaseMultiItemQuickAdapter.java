/*
 * Stand-in for BaseRecyclerViewAdapterHelper v2 (not served by Maven Central): a BaseQuickAdapter
 * whose rows take their view type from the item (MultiItemEntity.getItemType). The subclass makes
 * the holder for each type in onCreateDefViewHolder.
 */
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }
}
