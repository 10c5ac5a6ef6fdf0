package com.solvadex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvadex.base.GSBaseApplication;

/**
 * Short messages for the user. Any thread may call; the toast is shown on the main thread. Empty
 * messages are not shown.
 */
public class ToastUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows msg briefly.
     */
    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Shows msg briefly with the Application as context.
     */
    public static void showToast(String msg) {
        showToast(GSBaseApplication.getApplication(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void showToast(Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps a closing page from being held by the toast.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, duration).show();
                }
            });
        }
    }
}
