// Stand-in for ToastUtils of com.hjq:toast (not served by Maven Central): show() puts up a short
// platform Toast on the main thread, in the Application that the served utilcode library finds
// (com.blankj.utilcode.util.Utils.getApp()), so no init call is needed.
package com.hjq.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(final CharSequence text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
