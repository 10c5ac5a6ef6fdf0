/*
 * Holds the teacher app's process-wide settings and its signed-in teacher, stored in static fields
 * that other code reads directly. The static block fixes the build type and H5 host when the class
 * loads, and the device fields are set at the same point. init, called with the application, then
 * fills the device info bean and loads cached H5 and RN resource info. It also restores the saved
 * teacher and reads the channel. updateTeacherInfo is the login and logout path, and it sends
 * every user id change through uniqueMethodToChangeUserId so the log library's uid stays in step.
 */
package com.soldador.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.renvitix.plog.PLogManager;
import com.renvitix.plog.entity.CommonFieldsLog;
import com.soldador.bean.ShareBean;
import com.soldador.bean.TeacherInfoModel;
import com.soldador.teacher.base.request.STConstants;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.main.MainActivity;
import com.soldador.util.SPUtils;
import com.soldador.util.SharedPreferenceUtil;
import com.soldador.util.Utils;
import com.google.gson.Gson;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.base.bean.DeviceInfoBean;
import com.solvadex.base.bean.WebResourceInfoBean;
import com.solvadex.utils.AppInfo;
import com.solvadex.utils.DeviceIdUtil;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.WalleChannelReader;
import com.meituan.android.walle.ChannelInfo;

import java.text.SimpleDateFormat;

public class Constants extends STConstants {

    public static final int NETWORK_CLASS_2_G = 2;
    public static final int NETWORK_CLASS_3_G = 3;
    public static final int NETWORK_CLASS_4_G = 4;
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_WIFI = 1;
    public static final String SUBJECT_ID = "subject_id";
    public static final String SUBJECT_NAME = "subject_name";
    public static final String WX_APPID = "YOUR_WX_APP_ID";
    public static String qrcode;
    public static String telephone;
    public static TeacherInfoModel teacherInfo;
    private static ShareBean shareBean;
    /**
     * The current time is appended as a query string when the class loads, so each process start
     * asks for a different URL.
     */
    public static String user_agreement = "https://docs.example/app-teacher/user_agreement.html?" + System.currentTimeMillis();
    public static String privacy_policy = "https://docs.example/app-teacher/privacy_policy.html?" + System.currentTimeMillis();
    public static String DINGDING_APP_ID = "YOUR_DINGTALK_APP_ID";
    public static String VIDEO_QINIU_PATH = "";
    public static String H5FileHttpString;
    public static double Longitude = 0;
    public static double Latitude = 0;
    public static String titleName = "";
    /**
     * 是否开启H5调试
     * true 开启
     * false 不开启
     */
    public static boolean isH5Debug;

    static {
        // buildType is fixed to "release" here, so init sets isDebug to false unless buildType is
        // changed before init runs.
        Constants.buildType = "release";
        Constants.changeBaseURL(buildType);

        // This reads the isH5Debug field, which has no initializer and is still false here, so the
        // else branch is taken; the isH5Debug() method is not consulted.
        if (isH5Debug) {
            //本地环境
            H5FileHttpString = "http://10.39.3.151:8080/";
        } else {
            H5FileHttpString = "http://cdn.example/";
        }
    }

    public static final String SERIAL_NUMBER = "YOUR_SERIAL_NUMBER";

    /**
     * Reads the saved flag each call, defaulting to false when nothing has been stored.
     */
    public static boolean isH5Debug() {
        return SharedPreferenceUtil.getBooleanValueFromSP("GSConfig", "IS_H5_DEBUG", false);
    }

    public static ShareBean getShareBean() {
        return shareBean;
    }

    public static void setShareBean(ShareBean shareBean) {
        Constants.shareBean = shareBean;
    }

    /**
     * Static initializers run in source order, so this runs after the static block and needs the
     * application to exist when Constants is first loaded.
     */
    public static final String deviceId = initDeviceId(WeexApplication.getApplication());
    public static final String deviceType = Build.BRAND + '-' + Build.MODEL;
    public static final int appId = 1;
    public static final String systemType = "android";
    public static final int systemVersion = Build.VERSION.SDK_INT;
    public static String initDeviceId(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    @Override
    public void init(GSBaseApplication context) {
        try {
            // Everything inside the try is best-effort: any exception is only logged, and the
            // project and channel setup after the try still runs.
            isDebug = "beta".equals(buildType);
            deviceInfoBean = new DeviceInfoBean();
            AppInfo.getLocation(context);
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            deviceInfoBean.setAppVersion(pInfo.versionName);
            deviceInfoBean.setAppVersionCode(pInfo.versionCode);
            deviceInfoBean.setDeviceId(initDeviceId(context));
            deviceInfoBean.setDeviceType(android.os.Build.MODEL);
            deviceInfoBean.setSystemType("android");
            deviceInfoBean.setSystemVersion(android.os.Build.VERSION.SDK_INT);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Screen size and density stay unset when no window manager is returned; scaled
            // density below is read from resources either way.
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                deviceInfoBean.setScreenWidth(point.x);
                deviceInfoBean.setScreenHeight(point.y);
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                deviceInfoBean.setDensity(metrics.density);
            }

            deviceInfoBean.setScaledDensity(context.getResources().getDisplayMetrics().scaledDensity);
            //加载h5缓存
            if (isDebug) {
                // In debug builds the cached resource info is loaded only when the config center
                // says resources need not be replaced on every start.
                if (!base.app.com.soldador.shakeconfigcenter.SharedPreferenceUtil.shouldReplaceResourceEveryTime(context)) {
                    //debug 环境，shouldReplaceResourceEveryTime 为false，表示不要每次都更新res资源
                    setResourceInfo();
                }
            } else {
                setResourceInfo();
            }
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
        // These run after the try, so they are set even when reading device info failed.
        Constants.projectName = "ata";
        Constants.apiVersion = "v29";
        Constants.applicationId = "com.soldador.teacherapp";
        initTeacherInfo();
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        // Without channel info the inherited channel value is left unchanged.
        if (channelInfo != null) {
            channel = channelInfo.getChannel();
        }
    }

    private void setResourceInfo() {
        // The key carries the app version, so resource info saved under another version is not
        // found and the empty default is parsed instead.
        h5InfoBean = JSON.parseObject(SharedPreferenceUtil.getStringValueFromSP("userInfo", "h5Info_" + GSBaseConstants.deviceInfoBean.getAppVersion(), "")
                , WebResourceInfoBean.class);
        rnInfoBean = JSON.parseObject(SharedPreferenceUtil.getStringValueFromSP("userInfo", "rnInfo_" + GSBaseConstants.deviceInfoBean.getAppVersion(), "")
                , WebResourceInfoBean.class);
        LogUtil.i("开始检查-->sp存储的h5:" + SharedPreferenceUtil.getStringValueFromSP("userInfo", "h5Info_" + GSBaseConstants.deviceInfoBean.getAppVersion(), ""));
        LogUtil.i("开始检查-->sp存储的rn:" + SharedPreferenceUtil.getStringValueFromSP("userInfo", "rnInfo_" + GSBaseConstants.deviceInfoBean.getAppVersion(), ""));
    }


    private static void initTeacherInfo() {
        try {
            teacherInfo = Utils.getUserInfoFromSP();
            if (teacherInfo != null) {
                // A saved teacher's numeric id is turned into a string; with no saved teacher the
                // user id is not touched.
                uniqueMethodToChangeUserId(teacherInfo.getUserId() + "");
            }
        } catch (Exception e) {
            LOGGER.log(Constants.class.getSimpleName(), e);
        }
    }

    /**
     * 唯一方法来修改用户ID
     */
    public static void uniqueMethodToChangeUserId(String userId) {
        // The stack trace logged below lets the logs show which caller changed the user id.
        Constants.userId = userId;
        updateUserIdInPlog(userId);
        LogUtil.i("uniqueMethodToChangeUserId:" + userId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Thread.currentThread().getStackTrace().length; i++) {
            sb.append("\r\n" + Thread.currentThread().getStackTrace()[i]);
        }
        LogUtil.i("uniqueMethodToChangeUserId:==" + sb.toString());
    }

    private static void updateUserIdInPlog(String userId) {
        CommonFieldsLog commonFields = PLogManager.INSTANCE.getCommonFields();
        if (commonFields != null) {
            // Null and empty ids both become "", so the log uid is never set to null.
            if (TextUtils.isEmpty(userId)) {
                commonFields.setUid("");
            } else {
                commonFields.setUid(userId);
            }
        }
    }

    public static void updateTeacherInfo(TeacherInfoModel mResponse) {
        // A null response is a logout: saved user info, user id, token, refresh token, subject and
        // module list are all cleared before returning.
        if (mResponse == null) {
            Utils.saveUserInfoToSP("");
            teacherInfo = null;
            uniqueMethodToChangeUserId(null);

            // The token is set to a marker string rather than null.
            Constants.setToken("REMOVE_TOKEN");
            SPUtils.setRefreshToken("");
            SPUtils.setTeacherSubject(null);
            MainActivity.moduleListBean = null;
            return;
        }
        // The phone number is taken from the response only when a teacher was already held, so the
        // first login leaves telephone as it was.
        if (teacherInfo != null) {
            telephone = mResponse.getTelPhone();
        }
        teacherInfo = mResponse;
        uniqueMethodToChangeUserId(String.valueOf(mResponse.getUserId()));
        // The saved value has the form "apptime" followed by 14 digits, for example time 14:05:09
        // ends in "140509".
        Utils.saveUserInfoToSP(new Gson().toJson(mResponse));
        // "HH" is the 24-hour clock, so afternoon hours sort after morning ones.
        SharedPreferenceUtil.setStringDataIntoSP("userInfo", "timestamp", "apptime" + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()));
    }
}
