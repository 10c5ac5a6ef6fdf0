package com.solvadex.utils.dialog;

import android.view.View;

/**
 * Fills and handles the view of a DialogUtil dialog. DialogUtil hands over the inflated view,
 * then calls bindListener with its click listener; clicks on bound views arrive in onClick.
 */
public abstract class AbsAdapter {

    private View mView;

    public void setView(View view) {
        mView = view;
    }

    /**
     * A view of the dialog by id, null when the dialog has no such view.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mView == null ? null : (T) mView.findViewById(id);
    }

    /**
     * Fill the views and bind the clickable ones with bindListener(itemListener, ids).
     */
    public abstract void bindListener(View.OnClickListener itemListener);

    /**
     * Sends clicks on the views with these ids to itemListener (ids the dialog lacks are skipped).
     */
    public void bindListener(View.OnClickListener itemListener, int... ids) {
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(itemListener);
            }
        }
    }

    /** A bound view was clicked. */
    public void onClick(View view, DialogUtil dialog) {
    }

    /** The dialog is showing. */
    public void onShow() {
    }

    /** The dialog went away. */
    public void onDismiss() {
    }
}
