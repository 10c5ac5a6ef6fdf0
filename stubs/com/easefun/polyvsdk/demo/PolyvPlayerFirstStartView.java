/*
 * Stand-in for the Polyv SDK demo's PolyvPlayerFirstStartView (a demo class, in no served artifact):
 * the overlay laid over a paused video until the user starts it; its start button reports to the
 * Callback.
 */
package com.easefun.polyvsdk.demo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PolyvPlayerFirstStartView extends FrameLayout {

    public interface Callback {
        void onClickStart();
    }

    private Callback callback;
    private String vid;

    public PolyvPlayerFirstStartView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        TextView start = new TextView(context);
        start.setText("播放");
        start.setTextColor(Color.WHITE);
        start.setTextSize(18);
        start.setGravity(Gravity.CENTER);
        start.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClickStart();
            }
        });
        addView(start, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Lays the overlay over the player for the video vid. */
    public void show(RelativeLayout parent, String vid) {
        this.vid = vid;
        if (getParent() == null) {
            parent.addView(this, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isShowing() {
        return getParent() != null && getVisibility() == VISIBLE;
    }

    /** Forgets the video, so the next show starts fresh. */
    public void refresh() {
        vid = null;
    }
}
