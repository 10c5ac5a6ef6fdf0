package com.soldador.view.shareBoard.animation;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import java.util.List;

/**
 * Entry animation of a share-board row: the items burst out one after another from below,
 * growing from nothing and overshooting a little before they settle.
 */
public class BombItemAnimation {

    private static final long DURATION = 300;
    private static final long ITEM_DELAY = 50;
    private static final float RISE_DP = 40f;

    private final long duration;
    private final long itemDelay;

    private BombItemAnimation(long duration, long itemDelay) {
        this.duration = duration;
        this.itemDelay = itemDelay;
    }

    public static BombItemAnimation create() {
        return new BombItemAnimation(DURATION, ITEM_DELAY);
    }

    /**
     * Starts the animation on the given items, left to right. Each item starts 40dp below its
     * place, shrunk to nothing and transparent.
     */
    public void startShow(List<? extends View> items) {
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            item.animate().cancel();
            item.setAlpha(0f);
            item.setScaleX(0f);
            item.setScaleY(0f);
            item.setTranslationY(item.getResources().getDisplayMetrics().density * RISE_DP);
            item.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationY(0f)
                    .setStartDelay(i * itemDelay)
                    .setDuration(duration)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
        }
    }
}
