package com.soldador.schoolmaster.widgets.card;

import androidx.cardview.widget.CardView;

/**
 * An adapter providing {@link CardView}s and a base elevation value.
 */
public interface CardAdapter {
    /**
     * A factor of 1 makes each card's maximum elevation equal to the base elevation.
     */
    int MAX_ELEVATION_FACTOR = 1;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
