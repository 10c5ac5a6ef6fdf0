package com.soldador.schoolmaster.adapter.quick;

/**
 * Tells a QuickWithPositionAdapter which row type an item has and which layout a type uses.
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int viewType);

    int getItemViewType(int position, T t);
}
