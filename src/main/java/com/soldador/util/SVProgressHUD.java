package com.soldador.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.teacherapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A small heads-up display over a screen: a spinner while something loads, or an icon with a short
 * message (info, success, error) that goes away by itself. Each screen (Activity) has at most one
 * HUD; showing again replaces its content. Must be called on the main thread.
 */
public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        /**
         * The screen under the HUD stays usable.
         */
        None,
        /**
         * The screen under the HUD is dimmed and does not take touches.
         */
        Black
    }

    /**
     * How long a message HUD stays, in milliseconds.
     */
    static final long STATUS_DURATION = 1500;
    static final long ONE_SECOND = 1000;

    private static final Map<Activity, Dialog> HUDS = new HashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * A spinner without text, until dismiss.
     */
    public static void show(Context context) {
        showHud(context, null, 0, SVProgressHUDMaskType.None, 0);
    }

    /**
     * A spinner with status text and the given mask, until dismiss.
     */
    public static void showWithProgress(Context context, String status, SVProgressHUDMaskType maskType) {
        showHud(context, status, 0, maskType, 0);
    }

    /**
     * A spinner that goes away after one second.
     */
    public static void showOneSecond(Context context) {
        showHud(context, null, 0, SVProgressHUDMaskType.None, ONE_SECOND);
    }

    public static void showInfoWithStatus(Context context, String status) {
        showStatus(context, status, R.drawable.svprogresshud_ic_info);
    }

    public static void showSuccessWithStatus(Context context, String status) {
        showStatus(context, status, R.drawable.svprogresshud_ic_success);
    }

    public static void showErrorWithStatus(Context context, String status) {
        showStatus(context, status, R.drawable.svprogresshud_ic_error);
    }

    public static boolean isShowing(Context context) {
        Dialog hud = HUDS.get(findActivity(context));
        return hud != null && hud.isShowing();
    }

    public static void dismiss(Context context) {
        Dialog hud = HUDS.get(findActivity(context));
        if (hud != null) {
            hud.dismiss();
        }
    }

    /**
     * Messages for a context that is not a screen are shown as a toast instead.
     */
    private static void showStatus(Context context, String status, int iconRes) {
        Activity activity = findActivity(context);
        if (activity == null) {
            if (context != null && !TextUtils.isEmpty(status)) {
                Toast.makeText(context.getApplicationContext(), status, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        showHud(activity, status, iconRes, SVProgressHUDMaskType.None, STATUS_DURATION);
    }

    /**
     * iconRes 0 shows the spinner; autoDismissMillis 0 keeps the HUD until dismiss.
     */
    private static void showHud(Context context, String status, int iconRes, SVProgressHUDMaskType maskType,
                                long autoDismissMillis) {
        final Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog hud = HUDS.get(activity);
        if (hud == null) {
            hud = createHud(activity);
            HUDS.put(activity, hud);
        }
        ProgressBar progress = hud.findViewById(R.id.svprogresshud_progress);
        ImageView icon = hud.findViewById(R.id.svprogresshud_icon);
        TextView statusView = hud.findViewById(R.id.svprogresshud_status);
        if (iconRes == 0) {
            progress.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        statusView.setText(status);
        statusView.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);

        Window window = hud.getWindow();
        if (window != null) {
            if (maskType == SVProgressHUDMaskType.Black) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                window.setDimAmount(0.5f);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
        }

        final Dialog shown = hud;
        HANDLER.removeCallbacksAndMessages(shown);
        if (!shown.isShowing()) {
            shown.show();
        }
        if (autoDismissMillis > 0) {
            HANDLER.postAtTime(shown::dismiss, shown, SystemClock.uptimeMillis() + autoDismissMillis);
        }
    }

    private static Dialog createHud(final Activity activity) {
        final Dialog hud = new Dialog(activity);
        hud.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hud.setContentView(R.layout.svprogresshud_view);
        hud.setCancelable(true);
        hud.setCanceledOnTouchOutside(false);
        Window window = hud.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A dismissed HUD is forgotten, so no finished screen stays referenced. The listener runs posted,
        // so a HUD shown again meanwhile is kept.
        hud.setOnDismissListener(dialog -> {
            if (hud.isShowing()) {
                return;
            }
            HANDLER.removeCallbacksAndMessages(hud);
            if (HUDS.get(activity) == hud) {
                HUDS.remove(activity);
            }
        });
        return hud;
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }
}
