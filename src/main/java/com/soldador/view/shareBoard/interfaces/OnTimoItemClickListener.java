package com.soldador.view.shareBoard.interfaces;

import com.soldador.view.shareBoard.view.TimoItemView;

/**
 * Click on one item of the share board. row is the index of the row (in addRow order), column the
 * index of the item inside that row; the item's tag is its TimoItemViewParameter.
 */
public interface OnTimoItemClickListener {
    void onItemClick(int row, int column, TimoItemView item);
}
