// Stand-in for the in-house com.soldador.webresource_uploader module (not in this tree, not served by
// Maven Central): a developer hook that MainActivity attaches to the 备课 tab. Here a long press only
// logs that the tool is not part of this build; it uploads nothing.
package com.soldador.webresource_uploader;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public final class WebResourceUploader {

    private static final String TAG = "WebResourceUploader";

    private WebResourceUploader() {
    }

    /**
     * Long-pressing the view is the developer trigger. The press is not consumed, so the view's own
     * click handling is unchanged.
     */
    public static void setLongClickTriggerView(View view, final Activity activity) {
        if (view == null) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.i(TAG, "web resource uploader is not available in this build: " + activity.getClass().getSimpleName());
                return false;
            }
        });
    }
}
