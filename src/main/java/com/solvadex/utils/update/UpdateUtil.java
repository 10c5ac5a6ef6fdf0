/*
 * Checks a server for a newer app build or newer bundled h5/rn resource packages, then either
 * prompts the user to download and install the APK or downloads and installs the resource zips
 * quietly. Callers chain getInstance, inject, register and setListener on one shared instance,
 * then call startCheckUpdate or checkWebResource. A check response goes either to startUpdateNA,
 * isShouldUpdate, createDialog, downloadApk and installApk (with reDownLoadApk after a failed
 * download), or to the two updateResource methods, which hand each zip to UpdateFileUtil.
 * mUpdateStatus gates every path: -1 means not registered, 1 idle, 2 checking, 3 dialog showing
 * and 4 downloading. Results reach IResUpdateListener through mHandler and reach other components
 * as UpdateEventBean codes on EventBus.
 */
package com.solvadex.utils.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.solvadex.R;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConfigManager;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.base.bean.WebResourceInfoBean;
import com.solvadex.base.log.LogUtil;
import com.solvadex.net.GSRequest;
import com.solvadex.net.callback.FileDownloadCallback;
import com.solvadex.net.callback.GSHttpResponse;
import com.solvadex.net.callback.GSJsonCallback;
import com.solvadex.utils.DateUtil;
import com.solvadex.utils.SharedPreferenceUtil;
import com.solvadex.utils.ToastUtil;
import com.solvadex.utils.dialog.AbsAdapter;
import com.solvadex.utils.dialog.DialogUtil;
import com.solvadex.utils.update.bean.UpdateBody;
import com.solvadex.utils.update.bean.UpdateEventBean;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UpdateUtil {

    /**
     * SharedPreferences key, under the UPDATE file, marking that the APK named by fileName
     * finished downloading; downloadApk clears it before a fresh download and the success callback
     * sets it.
     */
    private static final String IS_DOWNLOAD_SUCCESS = "apkIsDownLoadSuccess";
    private static final String UPDATE = "Update";
    /**
     * SharedPreferences key holding the time the user closed the update dialog, as "yyyy-MM-dd
     * HH:mm:ss"; isShouldUpdate reads it to hold back optional prompts.
     */
    private static final String SHOW_TIME = "showTime";
    /**
     * Bound to the looper of the thread that loads this class; listener callbacks are posted
     * through it, so they run on that thread instead of the worker or download thread.
     */
    private static final Handler mHandler = new Handler(Looper.myLooper());

    /**
     * Set by inject and used for dialogs, toasts, Activity liveness checks and the install intent;
     * installApk casts it to Activity.
     */
    private Context mContext;

    private UpdateBody mUpdateBody;
    private String mAppId = "";
    private String mSerialNumber = "";
    private String mApplicationId = "";
    /**
     * APK name built in startCheckUpdate from the app id and the server version, e.g. appId "2"
     * and version "3.1.0" give "SoldaDor_appId_2_3.1.0.apk"; downloadApk uses it both as the
     * download name and to find an earlier download.
     */
    private String fileName = "";
    /**
     * In-memory copy of the stored close time; set on close, or loaded from preferences on first
     * use in isShouldUpdate.
     */
    private String lastShowTime;
    /**
     * Copied from the server flag in startUpdateNA; reDownLoadApk leaves out the cancel button
     * when it is true.
     */
    private boolean isForceUpdate;
    private static UpdateUtil mUpdateUtil;
    /**
     * 更新状态
     */
    private volatile int mUpdateStatus = -1;
    /**
     * Request code for the install activity, so the caller can match it in onActivityResult.
     */
    public static final int INSTALL_PAGE_CODE = 0xab;
    /**
     * Number of resource zips still downloading; each needed zip adds one and each download
     * callback removes one.
     */
    private int downloadCount = 0;
    /**
     * Shared result for a whole batch of asset copies or zip downloads; any single failure sets it
     * false.
     */
    private boolean isZipSuccess = true;
    private ProgressDialog mProgressDialog;
    private IResUpdateListener mIUpdateListener;

    /**
     * Creates the instance on first call; every builder method returns the same instance so calls
     * can be chained.
     */
    public static UpdateUtil getInstance() {
        if (mUpdateUtil == null) {
            mUpdateUtil = new UpdateUtil();
        }
        return mUpdateUtil;
    }

    /**
     * Drops the old listener, so setListener has to be called after inject; otherwise the listener
     * is lost.
     */
    public UpdateUtil inject(Context context) {
        mContext = context;
        // 每注入一次，listener都要重新注入，下次更新需重新设置listener
        mIUpdateListener = null;
        return mUpdateUtil;
    }

    /**
     * Moves status from -1 to 1, which startCheckUpdate requires; calling it again while a check
     * runs also resets status to 1.
     */
    public UpdateUtil register(String appId, String serialNumber, String applicationId) {
        mAppId = appId;
        mSerialNumber = serialNumber;
        mApplicationId = applicationId;
        mUpdateStatus = 1;
        return mUpdateUtil;
    }

    public UpdateUtil startCheckWebResource() {
        checkWebResource();
        return mUpdateUtil;
    }

    public UpdateUtil setListener(IResUpdateListener listener) {
        mIUpdateListener = listener;
        return mUpdateUtil;
    }

    /**
     * 检测应用内部的资源更新
     */
    public void checkWebResource() {
        // onUpdating fires on the calling thread before the copy thread starts.
        if (mIUpdateListener != null) {
            mIUpdateListener.onUpdating();
        }
        // Asset copying runs on a new thread with status 2; nothing here stops it from overlapping
        // a startCheckUpdate run.
        new Thread() {
            @Override
            public void run() {
                isZipSuccess = true;
                try {
                    mUpdateStatus = 2;
                    LogUtil.i("开始检查------");
                    // Assets are copied only when no installed h5 record exists; an existing
                    // record means resources were already installed, so that copy is skipped.
                    if (GSBaseConstants.h5InfoBean == null) {
                        LogUtil.i("开始检查-->未能存在h5更新记录");
                        //拷贝h5资源到对应文件夹
                        if (!UpdateFileUtil.copyH5ResourceFromAssets(null)) {
                            isZipSuccess = false;
                        }
                    }
                    if (GSBaseConstants.rnInfoBean == null) {
                        LogUtil.i("开始检查-->未能存在rn更新记录");
                        //拷贝rn资源到对应文件夹
                        if (!UpdateFileUtil.copyRnResourceFromAssets(null)) {
                            isZipSuccess = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isZipSuccess = false;
                }
                // Status returns to idle whether the copy worked or not.
                mUpdateStatus = 1;

                // Event code 3 is posted only when every copy succeeded; the listener still gets
                // onUpdateFail on failure.
                if (isZipSuccess)
                    EventBus.getDefault().post(new UpdateEventBean(3));

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIUpdateListener != null) {
                            if (isZipSuccess) {
                                mIUpdateListener.onUpdateSuccess(mContext);
                            } else {
                                mIUpdateListener.onUpdateFail();
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 开始检查版本更新
     */
    public void startCheckUpdate() {
        // -1 means register was never called; any value other than 1 (checking, dialog showing,
        // downloading) means a run is in progress, so a second call only logs and returns.
        if (mUpdateStatus == -1) {
            LogUtil.i("未能设置appid与业务标识");
            return;
        }
        if (mUpdateStatus != 1) {
            LogUtil.i("更新检查正在进行中");
            return;
        }
        // Set before the request so overlapping calls are refused until a callback puts status
        // back to 1.
        mUpdateStatus = 2;

        Map<String, String> params = new HashMap<>();
        // platformId is always "1"; a missing user id is sent as an empty string rather than left
        // out.
        params.put("platformId", "1");
        params.put("appId", mAppId);
        params.put("version", GSBaseConstants.deviceInfoBean.getAppVersionNoHasTime());
        params.put("serialNumber", mSerialNumber);
        params.put("userId", TextUtils.isEmpty(GSBaseConstants.userId) ? "" : GSBaseConstants.userId);
        GSRequest.startRequest(GSBaseConfigManager.BASE_UPDATE_SERVER + "fatestone/version/app/checkVersion.do", params, new GSJsonCallback<UpdateBody>() {
            @Override
            public void onResponseSuccess(Response response, int id, GSHttpResponse<UpdateBody> t) {
                // A null wrapper resets status without telling the listener.
                if (t == null) {
                    mUpdateStatus = 1;
                    return;
                }
                mUpdateBody = t.body;

                // An empty body means nothing to update; only IOnlyCheckNAUpdate listeners hear
                // about it, through onNoUpdate.
                if (mUpdateBody == null) {
                    mUpdateStatus = 1;
                    if (mIUpdateListener != null && mIUpdateListener instanceof IOnlyCheckNAUpdate) {
                        ((IOnlyCheckNAUpdate) mIUpdateListener).onNoUpdate();
                    }
                    return;
                }

                // A newer app build takes priority: when isLargeVersion is true the h5 and rn
                // entries of this response are ignored.
                if ((mUpdateBody.app != null) && GSBaseConstants.deviceInfoBean.isLargeVersion(mUpdateBody.app.version)) {
                    fileName = "SoldaDor_appId_" + mAppId + "_" + mUpdateBody.app.version + ".apk";
                    //原生更新
                    LogUtil.i("开始检查-->原生更新");
                    // Status is reset before the dialog; startUpdateNA sets 3 if it shows one, and
                    // a missing or closing Activity leaves status at 1 with nothing shown.
                    mUpdateStatus = 1;
                    if (mContext == null) {
                        return;
                    }
                    if (mContext instanceof Activity) {
                        Activity act = (Activity) mContext;
                        if (act.isDestroyed() || act.isFinishing())
                            return;
                        startUpdateNA(mUpdateBody.app);
                    }
                } else {
                    //资源更新（h5和rn）
                    if (mIUpdateListener != null && mIUpdateListener instanceof IOnlyCheckNAUpdate) {
                        ((IOnlyCheckNAUpdate) mIUpdateListener).onNoUpdate();
                    }
                    // Resource updates still run for IOnlyCheckNAUpdate listeners, after they are
                    // told there is no native update.
                    updateResource(mUpdateBody.h5, mUpdateBody.rn);
                }
            }

            @Override
            public void onResponseError(Response response, int id, String s) {
                // A failed check only resets status; the listener gets no call.
                mUpdateStatus = 1;
            }
        });
    }

    private void startUpdateNA(WebResourceInfoBean app) {
        // Only the value 1 means forced; any other value makes the update optional.
        isForceUpdate = app.isForceUpdate == 1;

        // IOnlyCheckNAUpdate listeners always get the dialog; other listeners, or none, go through
        // the once-a-day limit in isShouldUpdate.
        if (mIUpdateListener != null && mIUpdateListener instanceof IOnlyCheckNAUpdate) {
            mUpdateStatus = 3;
            createDialog(isForceUpdate, app);
        } else {
            if (!isShouldUpdate(isForceUpdate)) {
                mUpdateStatus = 1;
                return;
            }
            mUpdateStatus = 3;
            createDialog(isForceUpdate, app);
        }
    }

    /**
     * 资源更新
     */
    private void updateResource(WebResourceInfoBean h5Bean, WebResourceInfoBean rnBean) {
        // onUpdating fires even when neither package turns out to need an update.
        if (mIUpdateListener != null) {
            mIUpdateListener.onUpdating();
        }
        // Each needed zip adds one before its download starts; the callbacks count down, and the
        // one that reaches zero reports the batch.
        downloadCount = 0;
        if (h5Bean != null && shouldUpdateWebResource(h5Bean, GSBaseConstants.h5InfoBean)) {//需要更新h5
            downloadCount++;
            LogUtil.i("开始检查-->h5更新");
            // Cleared before each download so a failure from an earlier batch does not carry over.
            isZipSuccess = true;
            updateResource(h5Bean, "prod.zip");
        }

        if (rnBean != null && shouldUpdateWebResource(rnBean, GSBaseConstants.rnInfoBean)) {//需要更新rn
            downloadCount++;
            LogUtil.i("开始检查-->rn更新");
            isZipSuccess = true;
            updateResource(rnBean, "react.zip");
        }
        // Nothing newer found: status goes back to idle and the listener gets no success or
        // failure call.
        if (downloadCount <= 0) {
            mUpdateStatus = 1;
            LogUtil.i("开始检查-->资源未发现更新");
        }
    }

    /**
     * The fileName parameter hides the field of the same name and selects the installer:
     * "prod.zip" goes to the h5 installer and any other name to the rn installer.
     */
    private void updateResource(final WebResourceInfoBean rnResourceInfo, final String fileName) {
        String url = rnResourceInfo.url;
        // Status 4 holds until the last download callback resets it.
        mUpdateStatus = 4;
        LogUtil.i("download url = " + url);
        GSRequest.download(url, fileName, new FileDownloadCallback() {
            @Override
            public void onDownloadProcess(float progress) {
                LogUtil.i("updateResource download " + progress);
            }

            @Override
            public void onResponseSuccess(Response<File> response, int id, File file) {
                // Counted down before the result is checked, so the comparison below sees the
                // batch total after this zip.
                downloadCount--;
                if (TextUtils.equals(fileName, "prod.zip")) {
                    if (!UpdateFileUtil.updateLocalH5Resource(file.getAbsolutePath(), rnResourceInfo)) {
                        isZipSuccess = false;
                    }
                } else {
                    if (!UpdateFileUtil.updateLocalRnResource(file.getAbsolutePath(), rnResourceInfo)) {
                        isZipSuccess = false;
                    }
                }

                // With two zips the count starts at 2; the first success leaves 1 and reports
                // nothing, the second leaves 0 and reports once with the combined isZipSuccess.
                if (downloadCount <= 0) {
                    mUpdateStatus = 1;
                    LogUtil.i("开始检查-->资源更新完成");
                    if (isZipSuccess)
                        EventBus.getDefault().post(new UpdateEventBean(3));

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIUpdateListener != null) {
                                if (isZipSuccess) {
                                    mIUpdateListener.onUpdateSuccess(mContext);
                                } else {
                                    mIUpdateListener.onUpdateFail();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponseError(Response<File> response, int id, String s) {
                // Each failed download posts onUpdateFail at once, even while the other zip is
                // still downloading, and no EventBus event is posted.
                downloadCount--;
                isZipSuccess = false;
                if (downloadCount <= 0) {
                    mUpdateStatus = 1;
                    LogUtil.i("开始检查-->资源更新完成");
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIUpdateListener != null) {
                            mIUpdateListener.onUpdateFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * 弹出版本升级对话框
     *
     * @param forceUpdate 是否强制更新
     */
    private void createDialog(boolean forceUpdate, WebResourceInfoBean app) {
        DialogUtil.getInstance().create(mContext, R.layout.ui_gs_update_dialog, 0.85f).show(new AbsAdapter() {

            @Override
            public void bindListener(View.OnClickListener itemListener) {
                ImageView iv_close = findViewById(R.id.iv_close);
                TextView tv_content = findViewById(R.id.tv_content);
                TextView btn_update = findViewById(R.id.btn_update);
                // App id "1" gets a blue button; "2" and every other id get the green one.
                switch (mAppId) {
                    case "1":
                        btn_update.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gs_bg_blue_btn));
                        break;
                    case "2":
                        btn_update.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gs_bg_maingreen_btn));
                        break;
                    default:
                        btn_update.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gs_bg_maingreen_btn));
                }
                bindListener(itemListener, R.id.iv_close);
                bindListener(itemListener, R.id.btn_update);

                // On a forced update the close icon is made invisible, leaving the update button
                // as the visible way out.
                iv_close.setVisibility(forceUpdate ? View.INVISIBLE : View.VISIBLE);
                bindListener(itemListener, R.id.btn_update);

                // The server description replaces the layout's default text only when it is
                // non-empty.
                if (!TextUtils.isEmpty(app.describe)) {
                    tv_content.setText(app.describe);
                }
            }

            // Runs on every dismissal, including the one after the update button; downloadApk's
            // progress callback then sets status back to 4.
            @Override
            public void onDismiss() {
                super.onDismiss();
                LogUtil.i("检查更新-->弹框消失");
                mUpdateStatus = 1;
            }

            @Override
            public void onClick(View view, DialogUtil dialog) {
                super.onClick(view, dialog);
                int viewId = view.getId();
                // Closing posts event code 5 and stores the close time that isShouldUpdate checks
                // before showing the next optional prompt.
                if (viewId == R.id.iv_close) {
                    EventBus.getDefault().post(new UpdateEventBean(5));
                    mUpdateStatus = 1;

                    // 记录本次关闭弹框的时间
                    Date now = new Date();
                    lastShowTime = DateUtil.dateToString(now, "yyyy-MM-dd HH:mm:ss");
                    SharedPreferenceUtil.setStringDataIntoSP(UPDATE, SHOW_TIME, lastShowTime);

                    dialog.dismiss();
                } else if (viewId == R.id.btn_update) {
                    // A valid url posts event code 4 and starts the download; an empty url resets
                    // status and only shows a toast.
                    if (!TextUtils.isEmpty(app.url)) {
                        EventBus.getDefault().post(new UpdateEventBean(4));
                        downloadApk(app);
                    } else {
                        mUpdateStatus = 1;
                        ToastUtil.show(mContext, "下载地址无效");
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    private void downloadApk(final WebResourceInfoBean app) {
        try {
            //判断是否已经下载过
            File file = new File(Environment.getExternalStorageDirectory(), FileDownloadCallback.getSavePath() + fileName);
            boolean isDownLoadSuccess = SharedPreferenceUtil.getBooleanValueFromSP(UPDATE, IS_DOWNLOAD_SUCCESS, false);
            // Both the file and the success flag are required; a file left by an interrupted
            // download has the flag false and is downloaded again.
            if (file.exists() && isDownLoadSuccess) {
                LogUtil.i("开始检查-->已经下载过，直接去安装");
                mUpdateStatus = 1;
                installApk(file);
                return;
            } else {
                // Cleared before downloading so that a download stopped partway leaves the flag
                // false.
                SharedPreferenceUtil.setBooleanDataIntoSP(UPDATE, IS_DOWNLOAD_SUCCESS, false);
            }
            //显示下载进度
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage("正在下载最新版应用,请稍后...");
            // The progress dialog cannot be cancelled, by back or by outside touch, until a
            // download callback dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            mProgressDialog.setCanceledOnTouchOutside(false);
            GSRequest.download(app.url, fileName, new FileDownloadCallback() {


                @Override
                public void onDownloadProcess(final float progress) {
                    LogUtil.i("下载中...." + progress);
                    mUpdateStatus = 4;
                    // For a GSBaseActivity the dialog is updated only while it is alive; any other
                    // context is updated without a check.
                    if (mContext instanceof GSBaseActivity) {
                        if (!((GSBaseActivity) mContext).isFinishing() && !((GSBaseActivity) mContext).isDestroyed()) {
                            // Progress is a fraction scaled to percent and truncated, e.g. 0.427
                            // gives 42.
                            mProgressDialog.setProgress((int) (progress * 100));
                        }
                    } else {
                        mProgressDialog.setProgress((int) (progress * 100));
                    }
                }

                @Override
                public void onResponseSuccess(Response<File> response, int id, File file) {
                    LogUtil.i(file.getAbsolutePath() + "====");
                    // Marks the APK complete so a later attempt installs it straight away.
                    SharedPreferenceUtil.setBooleanDataIntoSP(UPDATE, IS_DOWNLOAD_SUCCESS, true);
                    mUpdateStatus = 1;
                    if (mContext instanceof GSBaseActivity) {
                        if (!((GSBaseActivity) mContext).isFinishing() && !((GSBaseActivity) mContext).isDestroyed()) {
                            mProgressDialog.dismiss();
                        }
                    } else {
                        mProgressDialog.dismiss();
                    }
                    // Vibrates for 1000 ms, then starts installation.
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);
                    installApk(file);
                }

                @Override
                public void onResponseError(Response<File> response, int id, String s) {
                    // The retry prompt is posted through the handler only when the activity is
                    // still alive; for a GSBaseActivity that has closed, the failure is dropped.
                    mUpdateStatus = 1;
                    if (mContext instanceof GSBaseActivity) {
                        if (!((GSBaseActivity) mContext).isFinishing() && !((GSBaseActivity) mContext).isDestroyed()) {
                            mProgressDialog.dismiss();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    reDownLoadApk(app);
                                }
                            });
                        }
                    } else {
                        mProgressDialog.dismiss();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                reDownLoadApk(app);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positive button calls downloadApk again, which reuses a completed file or starts a new
     * download.
     */
    private void reDownLoadApk(final WebResourceInfoBean app) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        AlertDialog dialog = builder.create();
        dialog.setMessage("下载失败,是否重新下载?");
        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "重新下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                downloadApk(app);
            }
        });
        // Forced updates get no cancel button, so the only choice offered is to retry.
        if (!isForceUpdate) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        // The dialog is shown only for a live Activity; other contexts skip show.
        if ((mContext instanceof Activity)) {
            Activity act = (Activity) mContext;
            if (act.isDestroyed() || act.isFinishing())
                return;

            dialog.show();
        }
        // Buttons are styled after show, because AlertDialog creates them only when shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#b4b4b4"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#b4b4b4"));
    }

    /**
     * Does nothing when context or file is missing; the install screen is started for result with
     * INSTALL_PAGE_CODE.
     */
    private void installApk(File file) {
        if (mContext != null && file != null && file.exists()) {
            // Below system version 24 a file Uri is passed directly; from 24 on, a content Uri
            // from FileProvider is used instead.
            if (GSBaseConstants.deviceInfoBean.getSystemVersion() < 24) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                ((Activity)mContext).startActivityForResult(intent, INSTALL_PAGE_CODE);
            } else {//Android 7.0 安装apk用不同的方式
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Without an application id no FileProvider authority can be built, so
                // installation is skipped.
                if (TextUtils.isEmpty(mApplicationId)) {
                    return;
                }
                // Authority is the registered application id plus ".fileProvider"; read permission
                // is granted so the installer can open the content Uri.
                Uri contentUri = FileProvider.getUriForFile(GSBaseApplication.getApplication(), mApplicationId + ".fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                ((Activity)mContext).startActivityForResult(intent, INSTALL_PAGE_CODE);
            }
        }
    }

    /**
     * Forced updates always return true; optional ones return true when no close time is stored or
     * when now is after DateUtil.getNextDate of the stored time, and false if parsing fails.
     */
    private boolean isShouldUpdate(boolean isForceUpdate) {
        boolean shouldUpdate = isForceUpdate;
        if (!isForceUpdate) {
            if (TextUtils.isEmpty(lastShowTime)) {
                // Preferences are read only when memory holds nothing, e.g. after a restart.
                lastShowTime = SharedPreferenceUtil.getStringValueFromSP(UPDATE, SHOW_TIME, "");
            }
            if (!TextUtils.isEmpty(lastShowTime)) {
                try {
                    Date date = DateUtil.stringToDate(lastShowTime, "yyyy-MM-dd HH:mm:ss");
                    if (new Date().after(DateUtil.getNextDate(date, 1))) {
                        shouldUpdate = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                shouldUpdate = true;
            }
        }
        return shouldUpdate;
    }

    /**
     * A new package needs a non-empty version; with no installed record it is always newer,
     * otherwise getResourceVersion values are compared, e.g. 12 against 11 gives true and equal
     * values give false.
     */
    private boolean shouldUpdateWebResource(WebResourceInfoBean newBean, WebResourceInfoBean oldBean) {
        if (newBean == null || TextUtils.isEmpty(newBean.version)) {
            return false;
        }

        if (oldBean == null || TextUtils.isEmpty(oldBean.version)) {
            return true;
        }

        return newBean.getResourceVersion() > oldBean.getResourceVersion();
    }
}
