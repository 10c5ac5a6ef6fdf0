package com.soldador.schoolmaster.widgets.card;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Card pager effect: the card in the middle is drawn larger and raised, and while the pager is
 * dragged the next card grows as the current one shrinks back.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * The selected card is this much larger than the others.
     */
    private static final float SCALE_EXTRA = 0.1f;

    private final CardAdapter mAdapter;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mAdapter.getCount();
        if (position < 0 || position >= count) {
            return;
        }
        float baseElevation = mAdapter.getBaseElevation();
        raise(mAdapter.getCardViewAt(position), 1 - positionOffset, baseElevation);
        if (position + 1 < count) {
            raise(mAdapter.getCardViewAt(position + 1), positionOffset, baseElevation);
        }
        // cards two pages away may still carry the raise of an earlier drag
        if (position - 1 >= 0) {
            raise(mAdapter.getCardViewAt(position - 1), 0, baseElevation);
        }
        if (position + 2 < count) {
            raise(mAdapter.getCardViewAt(position + 2), 0, baseElevation);
        }
    }

    /**
     * weight 1 is the selected card, 0 a card at rest.
     */
    private void raise(CardView card, float weight, float baseElevation) {
        if (card == null) {
            return;
        }
        float scale = 1 + SCALE_EXTRA * weight;
        card.setScaleX(scale);
        card.setScaleY(scale);
        card.setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * weight);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void transformPage(View page, float position) {
        // the cards are scaled from onPageScrolled, which knows the adapter's CardViews
    }
}
