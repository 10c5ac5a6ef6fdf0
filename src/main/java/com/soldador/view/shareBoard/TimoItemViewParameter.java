package com.soldador.view.shareBoard;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * What one share-board item shows: its width in px, its icon and its label. The label's string
 * resource also names the share platform (UMShareUtil.getSharePlatform reads it back from the
 * item's tag).
 */
public class TimoItemViewParameter {

    private final int itemWidth;
    private final int normalImageRes;
    private final int normalTextRes;

    public TimoItemViewParameter(int itemWidth, @DrawableRes int normalImageRes, @StringRes int normalTextRes) {
        this.itemWidth = itemWidth;
        this.normalImageRes = normalImageRes;
        this.normalTextRes = normalTextRes;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getNormalImageRes() {
        return normalImageRes;
    }

    public int getNormalTextRes() {
        return normalTextRes;
    }
}
