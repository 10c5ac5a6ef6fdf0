package com.soldador.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soldador.bean.TeacherInfoModel;
import com.soldador.bean.UserAuthorityBean;
import com.solvadex.base.GSBaseApplication;

/**
 * The signed-in teacher and the teacher's module authorities as kept in the "userInfo"
 * preferences, plus a few small helpers. The teacher is stored as Gson JSON under "data", the key
 * the web pages read their user info from.
 */
public class Utils {

    public static final String SP_USER_INFO = "userInfo";
    public static final String KEY_USER_INFO = "data";
    public static final String KEY_USER_MODEL_LIST = "userModelList";

    /**
     * Two clicks closer together than this count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * The "userInfo" preferences; also holds settings such as "2G" (play video on mobile data).
     */
    public static SharedPreferences getSPInstance(Context context) {
        return context.getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
    }

    /**
     * The saved teacher, or null when none is saved (signed out) or the saved text does not parse.
     */
    public static TeacherInfoModel getUserInfoFromSP(Context context) {
        String json = getSPInstance(context).getString(KEY_USER_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, TeacherInfoModel.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static TeacherInfoModel getUserInfoFromSP() {
        return getUserInfoFromSP(GSBaseApplication.getApplication());
    }

    /**
     * Saves the teacher as JSON text; "" clears it (sign out).
     */
    public static void saveUserInfoToSP(String json) {
        saveUserInfoToSP(GSBaseApplication.getApplication(), json);
    }

    public static void saveUserInfoToSP(Context context, TeacherInfoModel teacherInfo) {
        saveUserInfoToSP(context, teacherInfo == null ? "" : new Gson().toJson(teacherInfo));
    }

    private static void saveUserInfoToSP(Context context, String json) {
        getSPInstance(context).edit().putString(KEY_USER_INFO, json).apply();
    }

    /**
     * Keeps the module authorities of the signed-in user (from home/userAuthority).
     */
    public static void setCurrentUserModelList(Context context, UserAuthorityBean userAuthority) {
        getSPInstance(context).edit()
                .putString(KEY_USER_MODEL_LIST, userAuthority == null ? "" : new Gson().toJson(userAuthority))
                .apply();
    }

    /**
     * The saved module authorities; an empty bean (every flag off) when none are saved.
     */
    public static UserAuthorityBean getCurrentModelList(Context context) {
        String json = getSPInstance(context).getString(KEY_USER_MODEL_LIST, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                UserAuthorityBean bean = new Gson().fromJson(json, UserAuthorityBean.class);
                if (bean != null) {
                    return bean;
                }
            } catch (JsonParseException ignored) {
                // falls through to the empty bean
            }
        }
        return new UserAuthorityBean();
    }

    /**
     * True when the user's isFeedbackWhiteList authority is 1; these users get the feedback and
     * customer-service entries.
     */
    public static boolean isInFeedbackWhiteList(Context context) {
        return getCurrentModelList(context).getIsFeedbackWhiteList() == 1;
    }

    /**
     * True when the previous call was less than 500 ms ago; the first call of a burst gives false.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Loads the picture at path as a thumbnail of width x height. With crop the picture fills the
     * whole thumbnail and the overflow is cut off centrally; without crop it is scaled to fit
     * inside, keeping its proportions. Returns null when path is not a picture.
     */
    public static Bitmap extractThumbNail(String path, int width, int height, boolean crop) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        double widthRatio = bounds.outWidth / (double) width;
        double heightRatio = bounds.outHeight / (double) height;
        double ratio = crop ? Math.min(widthRatio, heightRatio) : Math.max(widthRatio, heightRatio);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 <= ratio) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        double scale = crop
                ? Math.max(width / (double) decoded.getWidth(), height / (double) decoded.getHeight())
                : Math.min(width / (double) decoded.getWidth(), height / (double) decoded.getHeight());
        int scaledWidth = Math.max(1, (int) Math.round(decoded.getWidth() * scale));
        int scaledHeight = Math.max(1, (int) Math.round(decoded.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, scaledWidth, scaledHeight, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        if (!crop || (scaledWidth == width && scaledHeight == height)) {
            return scaled;
        }
        int cropWidth = Math.min(width, scaledWidth);
        int cropHeight = Math.min(height, scaledHeight);
        Bitmap cropped = Bitmap.createBitmap(scaled, (scaledWidth - cropWidth) / 2, (scaledHeight - cropHeight) / 2,
                cropWidth, cropHeight);
        if (cropped != scaled) {
            scaled.recycle();
        }
        return cropped;
    }
}
