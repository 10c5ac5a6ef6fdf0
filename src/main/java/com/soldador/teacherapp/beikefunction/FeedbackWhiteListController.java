/*
 * Reads the current model's feedback white-list flag once, in the constructor, and uses it to set
 * view visibility. The constructor shows or hides an optional group of views. setPPTActivity later
 * chooses between a text button and a next button, or hides both. The flag is fixed for the
 * object's life, so later changes to the model are not seen.
 */
package com.soldador.teacherapp.beikefunction;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.soldador.util.Utils;

public class FeedbackWhiteListController {
    private final boolean isFeedbackWhiteList;

    public FeedbackWhiteListController(Activity activity, View[] views) {
        final int whiteList = Utils.getCurrentModelList(activity).getIsFeedbackWhiteList();
        // Only the value 1 counts as white-listed; 0, 2 or any other value hides the views.
        isFeedbackWhiteList = whiteList == 1;
        if (views == null) return;
        if (isFeedbackWhiteList) {
            show(views);
        } else
            hide(views);

    }

    private void hide(View[] views) {
        for (View v : views)
            v.setVisibility(View.GONE);
    }

    private void show(View[] views) {
        for (View v : views)
            v.setVisibility(View.VISIBLE);
    }

    public void setPPTActivity(boolean isTextMenu, ImageView next, ImageView text) {
        if (isFeedbackWhiteList) {
            if (isTextMenu) {
                text.setVisibility(View.VISIBLE);
                next.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.GONE);
                next.setVisibility(View.VISIBLE);
            }
        } else {
            text.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        }
    }
}
