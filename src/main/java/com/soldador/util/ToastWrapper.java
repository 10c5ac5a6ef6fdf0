package com.soldador.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Shows a toast through a screen's handler, so it may be called from any thread. The screen's
 * handler is null once the screen is destroyed; the message is then dropped.
 */
public class ToastWrapper {

    private static final int DEFAULT_DURATION = 2000;

    public static void myToast(Handler handler, Context context, String msg) {
        myToast(handler, context, msg, DEFAULT_DURATION);
    }

    /**
     * Shows msg for about duration milliseconds (at most the 3.5 s of a long toast).
     */
    public static void myToast(final Handler handler, final Context context, final String msg, final int duration) {
        if (handler == null || context == null) {
            return;
        }
        handler.post(() -> {
            final Toast toast = Toast.makeText(context.getApplicationContext(), msg,
                    duration > DEFAULT_DURATION ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
            handler.postDelayed(toast::cancel, duration);
        });
    }
}
