package com.soldador.application;


import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.renvitix.plog.PLogManager;
import com.renvitix.plog.entity.CommonFieldsLog;
import com.soldador.base.utils.ConfigSettingImpl;
import com.soldador.base.utils.SchemeDispatcher;
import com.soldador.push.GSUmengManager;
import com.soldador.teacher.base.net.callback.GSRequest;
import com.soldador.teacher.base.net.callback.LoginTokenMananger;
import com.soldador.util.net.request.GSReq;
import com.soldador.view.KickOutDialog;
import com.soldador.weex.component.view.WXGSWebView;
import com.soldador.weex.module.SoldadorMBP;
import com.soldador.weex.module.SoldadorNavigationModule;
import com.soldador.weex.module.SoldadorPictureModule;
import com.soldador.weex.module.WXGSRuntimeModule;
import com.soldador.weex.module.WXGSTeacherModule;
import com.taobao.weex.WXSDKEngine;
import com.soldador.bean.DaoMaster;
import com.soldador.bean.DaoSession;
import com.soldador.teacher.base.utils.LogUtil;
import com.solvadex.activity.SolvaDexControllerActivity;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.net.ICallbackErrorListener;

/**
 * The app's Application. On process start it configures the base library and BI through
 * SDKConfig (Constants.init runs inside initLib), starts PLog and push, the Polyv player's store and
 * the file downloader, registers the Weex modules, and hands the request
 * layer the token renewal and the kick-out. It keeps the push device token
 * for the pages that bind it.
 */
public class WeexApplication extends GSBaseApplication {

    private static final String TAG = "WeexApplication";


    /**
     * The push device token, set when push registration succeeds and cleared to "" on unregister;
     * null until registration succeeds, so no page binds a token the device doesn't have.
     */
    private String deviceToken;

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
        // the fields every upload carries; Constants keeps its uid in step with the signed-in user
        PLogManager.INSTANCE.setCommonFields(new CommonFieldsLog(Constants.userId));
        GSUmengManager.Companion.getInstance().initUmengDelay(this);
        // the Polyv player's local store of watch positions, which the video page writes on leaving
        PolyvSDKClient.getInstance().initDatabaseService(this);
        // the downloader of handouts and courseware (MyFileDownLoaderUtil, the 备课 list); its own
        // connections follow the config centre's mock server as the requests do
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(url -> new FileDownloadUrlConnection(GSRequest.mockServerUrl(url)))
                .commit();
        // the config centre that the login page's hidden controller entry opens
        SolvaDexControllerActivity.setConfigSetting(new ConfigSettingImpl());
        // the Weex pages' native modules; the pages' own names for them are not in the tree, so
        // each goes under its class name
        WXSDKEngine.registerModule("SoldadorMBP", SoldadorMBP.class);
        WXSDKEngine.registerModule("SoldadorNavigationModule", SoldadorNavigationModule.class);
        WXSDKEngine.registerModule("SoldadorPictureModule", SoldadorPictureModule.class);
        WXSDKEngine.registerModule("WXGSRuntimeModule", WXGSRuntimeModule.class);
        WXSDKEngine.registerModule("WXGSTeacherModule", WXGSTeacherModule.class);
        // the pages' <web> element: the JsBridge web view
        WXSDKEngine.registerComponent("web", WXGSWebView.class);
        GSRequest.setTokenCallBack(new GSRequest.TokenCallBack() {
            @Override
            public void onTokenError(String errorCode, LoginTokenMananger.SuccessCallback callback) {
                GSReq.INSTANCE.POST_REFRESH_PASSPORT_LOGIN_SYNC(callback);
            }

            @Override
            public void onExpiredError(String errorCode, LoginTokenMananger.SuccessCallback callback) {
                // The account is no longer valid: the page in front says so, then the teacher is
                // logged out.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Activity activity = getCurrentActivity();
                    if (activity != null && !activity.isFinishing()) {
                        KickOutDialog dialog = new KickOutDialog(activity);
                        dialog.setOnDismissListener(d -> SchemeDispatcher.teacherLogout());
                        dialog.show();
                    } else {
                        SchemeDispatcher.teacherLogout();
                    }
                });
            }
        });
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
