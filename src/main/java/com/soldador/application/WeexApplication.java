package com.soldador.application;


import com.renvitix.plog.PLogManager;
import com.soldador.bean.DaoMaster;
import com.soldador.bean.DaoSession;
import com.soldador.teacher.base.utils.LogUtil;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.net.ICallbackErrorListener;

/**
 * The app's Application. On process start it configures the base library and BI through
 * SDKConfig (Constants.init runs inside initLib) and starts PLog. It keeps the push device token
 * for the pages that bind it.
 */
public class WeexApplication extends GSBaseApplication {

    private static final String TAG = "WeexApplication";


    /**
     * The push device token, set when push registration succeeds and cleared on unregister; ""
     * until then.
     */
    private String deviceToken = "";

    /** The download tables (classes, lessons, courseware, Polyv videos), opened on first use. */
    private DaoSession daoSession;

    public static WeexApplication getApplication() {
        // the base class keeps the running Application from attachBaseContext on, before Constants reads it
        return (WeexApplication) GSBaseApplication.getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDKConfig.INSTANCE.with(this)
                .configApplicationId(getPackageName())
                .configIsDebug(Constants.isDebug)
                .configProjectName("ata")
                .configGSBaseConstants(new Constants())
                .configCallbackErrorListener(new ICallbackErrorListener() {
                    @Override
                    public void onError(Throwable throwable, String url, String errorCode, String response) {
                        LogUtil.e(TAG + " request failed: " + url + " errorCode=" + errorCode + " " + response);
                    }
                })
                .configUpdateAppId(String.valueOf(Constants.appId))
                .configUpdateSerialNumber(Constants.SERIAL_NUMBER)
                .initLib();
        PLogManager.INSTANCE.initPlog(this, "YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "teacher.db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
