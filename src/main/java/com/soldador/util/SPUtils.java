/*
 * Persists small app settings in two SharedPreferences files. The boolean, string and int helpers
 * that take a Context share one lazily cached handle on the "config" file and write with commit().
 * All other helpers reopen the "userInfo" file through the application object on every call and
 * write with apply(), except the refresh token, which is routed through SharedPreferenceUtil under
 * that same file name. Read flags are the strings "0" and "1" declared below, and the upload map
 * and the current video are stored as JSON text.
 */
package com.soldador.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.soldador.application.WeexApplication;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.videoupload.VideoBean;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class SPUtils {
    /**
     * 存储的文件的名字
     */
    private static final String CONFIG = "config";


    /**
     * Filled from whichever Context reaches a config helper first and kept as a static, so Context
     * arguments passed on later calls are ignored once it is set.
     */
    private static SharedPreferences sp;

    /**
     * 用于存储boolean类型的
     */
    public static void putBoolean(Context context, String key, boolean value) {
        // Each config helper repeats this lazy init so any of them can be the first call; without
        // it the next line would dereference null.
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // commit() writes synchronously and returns a success boolean that is discarded here, so a
        // call on the main thread blocks it for the disk write.
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defvalue) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // Returns defvalue when the key is absent; if the same key was stored with another type,
        // SharedPreferences throws ClassCastException instead.
        return sp.getBoolean(key, defvalue);
    }

    /**
     * 存储string类型
     */
    public static void putString(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        /*
          defValue用于如果取不到值，返回的默认值
         */
        return sp.getString(key, defValue);
    }

    /**
     * 存储int类型
     */
    public static void putInt(Context context, String key, int value) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return sp.getInt(key, defValue);
    }

    /**
     * String flag values for the "userInfo" getters and setters below. Every flag getter defaults
     * to "0", so an unset flag reads as OFF or NOT_READ, except ScreenSettingStatus, whose default
     * "1" equals ON.
     */
    public static final String OFF = "0";
    public static final String ON = "1";

    public static final String NOT_READ = "0";
    public static final String READ = "1";

    /**
     * Hands file name "userInfo" and key "refreshToken" to SharedPreferenceUtil, and
     * getRefreshToken passes the same pair, so the two must change together.
     */
    public static void setRefreshToken(String body) {
        SharedPreferenceUtil.setStringDataIntoSP("userInfo", "refreshToken", body);
    }

    public static String getRefreshToken() {
        return SharedPreferenceUtil.getStringValueFromSP("userInfo", "refreshToken");
    }

    public static void setTeacherSubject(String subject) {
        // The local sp shadows the static config handle, so these "userInfo" helpers never read or
        // write the "config" file.
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new subject.
        sp.edit().putString("subjectProductName", subject).apply();

    }

    public static String getTeacherSubject() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Falls back to the literal "备课" when no subject has ever been saved.
        return sp.getString("subjectProductName", "备课");
    }

    public static String getThreePhaseADReadStatus() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return sp.getString("ThreePhaseADReadStatus", "0");
    }

    public static void setThreePhaseADReadStatus(String readStatus) {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp.edit().putString("ThreePhaseADReadStatus", readStatus).apply();
    }

    /**
     * Uses its own key, separate from ThreePhaseADReadStatus above, so the two flags are read and
     * marked independently.
     */
    public static String getThreePhaseAD22222ReadStatus() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return sp.getString("ThreePhaseAD22222ReadStatus", "0");
    }

    public static void setThreePhaseAD22222ReadStatus(String readStatus) {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp.edit().putString("ThreePhaseAD22222ReadStatus", readStatus).apply();
    }

    public static String getChangePasswordTipReadStatus() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return sp.getString("ChangePasswordTipReadStatus", "0");
    }

    public static void setChangePasswordTipReadStatus(String readStatus) {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp.edit().putString("ChangePasswordTipReadStatus", readStatus).apply();
    }

    public static String getPrivacyTermReadStatus() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return sp.getString("PrivacyTermReadStatus", "0");
    }

    public static void setPrivacyTermReadStatus(String readStatus) {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp.edit().putString("PrivacyTermReadStatus", readStatus).apply();
    }

    public static String getAssistTipReadStatus() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return sp.getString("AssistTipReadStatus", "0");
    }

    public static void setAssistTipReadStatus(String readStatus) {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp.edit().putString("AssistTipReadStatus", readStatus).apply();
    }

    public static String getAccountAppealingReadStatus() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The key is "AccountAppealing", without the ReadStatus suffix the method names carry;
        // stored values live under that key, so renaming it would reset the flag on existing
        // installs.
        return sp.getString("AccountAppealing", "0");
    }

    public static void setAccountAppealingReadStatus(String readStatus) {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp.edit().putString("AccountAppealing", readStatus).apply();
    }

    public static void setVideoUploadSuccessList(HashMap<String, String> set) {
        // The whole map is rewritten as one JSON object string under "videoList" on every call, so
        // callers must read, modify and write back the full map rather than add single entries.
        String jsonString = JSON.toJSONString(set);
        LogUtil.d("setVideoUploadSuccessList=" + jsonString);
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp.edit().putString("videoList", jsonString).apply();
    }

    public static HashMap<String, String> getVideoUploadSuccessMap() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The "{}" default parses to an empty map, so a first read gives no entries rather than
        // failing on a missing key.
        String jsonString = sp.getString("videoList", "{}");
        LogUtil.d("getVideoUploadSuccessMap=" + jsonString);
        return (HashMap<String, String>) JSONObject.parseObject(jsonString, new TypeReference<Map<String, String>>() {
        });
    }

    public static void setVideoCurrent(VideoBean videoBean) {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Passing null deletes the stored entry instead of writing one, which getVideoCurrent then
        // treats as no current video.
        if (videoBean == null) {
            sp.edit().remove("currentVideo").apply();
            return;
        }
        // A serialization failure is printed and swallowed, and nothing is written, so any video
        // stored earlier stays in place.
        try {
            String jsonString = JSONObject.toJSON(videoBean).toString();
            sp.edit().putString("currentVideo", jsonString).apply();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Nullable
    public static VideoBean getVideoCurrent() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The empty default stands for no stored video; the method is annotated nullable, so
        // callers must check the result before using it.
        String jsonString = sp.getString("currentVideo", "");
        VideoBean videoBean = JSONObject.parseObject(jsonString, VideoBean.class);
        LogUtil.d("getVideoCurrent=" + jsonString);
        return videoBean;
    }

    public static String getDTExpired0ReadStatus() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return sp.getString("DTExpired0ReadStatus", "0");
    }

    public static void setDTExpired0ReadStatus(String readStatus) {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp.edit().putString("DTExpired0ReadStatus", readStatus).apply();
    }

    public static String getDTExpired1ReadStatus() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return sp.getString("DTExpired1ReadStatus", "0");
    }

    public static void setDTExpired1ReadStatus(String readStatus) {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp.edit().putString("DTExpired1ReadStatus", readStatus).apply();
    }

    /**
     * Unlike every other flag in this class, this one defaults to "1" (ON) when it has never been
     * set.
     */
    public static String getScreenSettingStatus() {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return sp.getString("ScreenSettingStatus", "1");
    }

    public static void setScreenSettingStatus(String readStatus) {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp.edit().putString("ScreenSettingStatus", readStatus).apply();
    }


    public static void setAIInteractiveSettingReadStatus(String aiInteractiveSettingReadStatus) {
        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Stored under key "AIInteractiveSetting", not a ReadStatus-suffixed key; the getter below
        // reads the same key with default "0".
        sp.edit().putString("AIInteractiveSetting", aiInteractiveSettingReadStatus).apply();
    }

    public static String getAIInteractiveSettingReadStatus() {


        SharedPreferences sp = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return sp.getString("AIInteractiveSetting", "0");
    }
}
