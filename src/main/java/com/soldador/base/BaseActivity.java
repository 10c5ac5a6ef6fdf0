/*
 * Gives screens extending it a common base that wires each lifecycle step into a
 * TeacherBasePresenter, page statistics and performance logs. It also supplies a loading dialog, a
 * title controller, permission helpers and a simplified network request path. startRequest wraps
 * the call in a GSBusinessRequest whose callbacks drop results once the activity is finishing and
 * pass everything else to the overridable onRequestSuccess and onRequestError hooks. onCreate
 * builds the presenter, handler and preferences that later callbacks use. onResume stamps
 * mRemainTime and onPause turns it into a dwell duration, so the two must alternate.
 */
package com.soldador.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import base.app.com.soldador.shakeconfigcenter.GSConfigManager;

import com.renvitix.plog.PLog;
import com.renvitix.shortvideo.AxxShortVideoManager;
import com.soldador.application.Constants;
import com.soldador.application.StatisticsDictionary;
import com.soldador.application.WeexApplication;
import com.soldador.base.utils.ConfigSettingImpl;
import com.soldador.base.view.GSLoadingDialog;
import com.soldador.bean.TeacherInfoModel;
import com.soldador.teacher.base.net.GSHttpResponse;
import com.soldador.teacher.base.net.IService;
import com.soldador.teacher.base.net.callback.GSBusinessRequest;
import com.soldador.teacher.base.net.callback.GSRequest;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.hy.SecondDegradeActivity;
import com.soldador.teacherapp.rn.GSReactActivity;
import com.soldador.teacherapp.videoupload.UploadVideoActivity;
import com.soldador.teacherapp.videoupload.dialog.DeleteDialog;
import com.soldador.teacherapp.videoupload.event.EventUploadPause;
import com.soldador.teacherapp.videoupload.event.EventUploadWithoutWifi;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.SPUtils;
import com.soldador.util.Utils;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.utils.ActivityCollector;
import com.solvadex.utils.update.UpdateUtil;
import com.gsbiloglib.axxlog.AXXLog;
import com.gsbiloglib.builder.GSConstants;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends GSBaseActivity {
    protected Context context;
    public Handler handler;
    protected SharedPreferences userInfo;
    /**
     * Set once in onCreate; netPLog measures from it on every onResume, so later resumes report
     * time since creation, not since the last resume.
     */
    private long mStartTime;
    protected String TAG_BASE_ACTIVITY = "BaseActivity";
    /**
     * Starts true and is flipped only by the two task-switch callbacks; isHasSwitchToForeground
     * exposes it.
     */
    private boolean hasSwitchToForeground = true;

    /**
     * firstTime starts at 0, so the first exitDialog call always sees a gap far above 2000 ms and
     * shows the toast.
     */
    private long firstTime = 0;
    private long secondTime = 0;
    protected TeacherInfoModel teacherInfo;
    /**
     * 0x000c equals 12, so the literal case 12 in onPermissionsGranted and the PERMISSION_REQUEST
     * case in onPermissionsDenied use the same request code.
     */
    private static final int PERMISSION_REQUEST = 0x000c;
    private GSConfigManager gsConfigManager;
    /**
     * Created lazily by onEventUploadWithoutWifi and reused for later events.
     */
    DeleteDialog deleteDialog = null;
    private TeacherBasePresenter presenter;

    public TitleController getTitleController() {
        return titleController;
    }

    /**
     * Stays null until initView runs, so setTitleBar and getTitleController depend on a subclass
     * calling initView first.
     */
    protected TitleController titleController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate so the reported load time includes the base class's own
        // setup.
        mStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // The presenter must exist before any later lifecycle method, because onStart, onResume,
        // onPause, onStop and the task-switch callbacks call it without a null check.
        presenter = new TeacherBasePresenter(this);
        presenter.onCreate(savedInstanceState);
        context = this;
        PushAgent.getInstance(this).onAppStart();
        handler = new Handler();
        userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Copies the reference held at creation; if Constants.teacherInfo is later reassigned,
        // this field keeps the old object.
        teacherInfo = Constants.teacherInfo;

        if (gsConfigManager == null) {
            gsConfigManager = new GSConfigManager(Constants.isDebug);
            //如果配置中心已经初始化过,则不需要再初始化和监听
            gsConfigManager.initConfig(this, new ConfigSettingImpl(), WeexApplication.getApplication());
        }
    }

    @Override
    protected void checkUpdate() {
        // Runs from onTaskSwitchToForeground and again when request code 12 is granted.
        UpdateUtil.getInstance().inject(this).startCheckUpdate();
    }

    public SharedPreferences getUserInfo() {
        return userInfo;
    }

    protected GSLoadingDialog mLoadingDialog;

    /**
     * Reuses one dialog instance, so repeated calls never stack dialogs.
     */
    public void showLoadingProgressDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new GSLoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * isSupportBackHide only matters when the dialog is first built; if either overload already
     * created it, the flag is ignored.
     */
    public void showLoadingProgressDialog(boolean isSupportBackHide) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new GSLoadingDialog(this, isSupportBackHide);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void dismissLoadingProgressDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void setStatusBarColor() {
        // Leaves the status bar untouched only when the device's Build.BRAND and Build.MODEL,
        // joined without a separator, is in the strangeStatusPhone list and this class also has a
        // title background colour entry.
        if (TitleController.strangeStatusPhone != null && TitleController.strangeStatusPhone.contains(Build.BRAND + Build.MODEL) &&
                TitleController.getTitleBGColorHashMap().containsKey(this.getClass().getCanonicalName())) {
            return;
        }
        // Makes the status bar fully transparent with no offset view, then switches to light mode
        // only for classes that have a registered title background colour.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        if (TitleController.getTitleBGColorHashMap().containsKey(this.getClass().getCanonicalName())) {
            StatusBarUtil.setLightMode(this);
        }
    }

    /**
     * The controller must be built before setStatusBarColor and before any setTitleBar call.
     */
    protected void initView() {
        titleController = new TitleController(this);
        setStatusBarColor();
    }

    protected void setTitleBar(int title, String secondTitle, String mainTitle, String thirdTitle, int rightImageId) {
        titleController.setTitleBar(title, secondTitle, mainTitle, thirdTitle, rightImageId);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onTaskSwitchToForeground() {
        LogUtil.i("installonTaskSwitchTOForeground");
        hasSwitchToForeground = true;
        checkUpdate();
        presenter.onTaskSwitchToForeground();
    }

    public boolean isHasSwitchToForeground() {
        return hasSwitchToForeground;
    }

    @Override
    public void onTaskSwitchToBackground() {
        LogUtil.i("onTaskSwitchToForeground");
        hasSwitchToForeground = false;

        // Records a page log under "at_SystemHomePage" as the page reached when the task leaves
        // the foreground.
        GSStatisticUtil.collectPageLog("at_SystemHomePage");

        presenter.onTaskSwitchToBackground();

        // Subscribers receive onTaskSwitchToBackgroundEvent after the presenter has handled the
        // switch.
        EventBus.getDefault().post(new onTaskSwitchToBackgroundEvent());

        AXXLog.f();
    }

    @Override
    public String getPageName() {
        // The simple class name becomes the key of the performance log sent by netPLog.
        return this.getClass().getSimpleName();
    }

    /**
     * Delegates with null parameters and request code 0.
     */
    public void startRequest(IService apiService) {
        startRequest(apiService, null);
    }

    public void startRequest(IService apiService, Map<String, String> requestParams) {
        startRequest(apiService, requestParams, 0);
    }

    /**
     * Subclasses receive results only through onRequestSuccess and onRequestError; requestCode
     * lets one activity tell its parallel requests apart.
     */
    public void startRequest(final IService service, Map<String, String> requestParams, int requestCode) {
        GSBusinessRequest gsBusinessRequest = new GSBusinessRequest() {
            @Override
            public void onSuccess(GSBusinessRequest request, IService service, int requestCode, GSHttpResponse httpResponse) {
                // Responses that arrive after the activity has started finishing are dropped, so
                // neither hook touches a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (httpResponse.isSuccess()) {
                    onRequestSuccess(request, requestCode, httpResponse);
                } else {
                    // A failed response with error code "G_10002" is swallowed: neither hook is
                    // called.
                    if (TextUtils.equals(httpResponse.errorCode, "G_10002")) {
                        return;
                    }
                    onRequestError(request, requestCode, httpResponse.errorMessage);
                }
            }

            @Override
            public void onError(GSBusinessRequest request, IService service, int requestCode, String errorMessage) {
                if (isFinishing()) {
                    return;
                }
                // A null transport error is replaced with the fixed text "网络错误", so onRequestError
                // always receives a non-null message.
                errorMessage = errorMessage == null ? "网络错误" : errorMessage;
                onRequestError(request, requestCode, errorMessage);
            }

        };

        // The callback object carries service, code and params, so hooks can read them from the
        // request argument.
        gsBusinessRequest.service = service;
        gsBusinessRequest.requestCode = requestCode;
        gsBusinessRequest.requestParams = requestParams;

        // TAG_BASE_ACTIVITY is protected and can be reassigned by a subclass, which changes the
        // tag passed with every request.
        GSRequest.startRequest(service.getUrl(), service.getMethod(), requestParams, TAG_BASE_ACTIVITY, gsBusinessRequest);
    }

    @Override
    public void kickOut(String message) {
    }

    /**
     * @param gsBusinessRequest 子类需要实现的响应是否成功的方法
     * @param code
     * @param httpResponse      http 返回的结果
     */
    protected void onRequestSuccess(GSBusinessRequest gsBusinessRequest, int code, GSHttpResponse httpResponse) {
    }

    /**
     * @param baseRequest  子类需要实现的响应异常的方法
     * @param code
     * @param errorMessage 错误信息
     */
    protected void onRequestError(GSBusinessRequest baseRequest, int code, String errorMessage) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    protected void sendStatisticLog() {
        // When userId is empty on ah_homepage or ah_sz, a diagnostic performance entry with code
        // 212 is sent instead of the page log. Pages with no id are skipped, as is a page equal to
        // the previous refer, so a repeat of the same page is not logged twice.
        if (TextUtils.isEmpty(Constants.userId) && ("ah_homepage".equals(getPageId()) || "ah_sz".equals(getPageId()))) {
            GSStatisticUtil.collectPerformanceLog("212", "userId_in_aha_home_page", "userId=" + Constants.userId + "sp:" + Utils.getUserInfoFromSP());
            return;
        } else if (TextUtils.isEmpty(getPageId()))
            return;
        else if (getPageId().equals(GSConstants.Companion.getP().getPreviousRefer()))
            return;
        GSStatisticUtil.collectPageLogV2(getPageId());
    }

    @Override
    public String getPageId() {
        // Uses the native dictionary id for this class when one exists, otherwise the current
        // refer when that provider is present; the result may still be empty.
        String className = StatisticsDictionary.getNativePageId(getClass());
        if (TextUtils.isEmpty(className) && GSConstants.Companion.getP() != null) {
            className = GSConstants.Companion.getP().getCurrRefer();
        }
        return className;
    }

    protected long mRemainTime;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        sendStatisticLog();
        presenter.onResume();
        // Holds the resume timestamp until onPause converts it into a duration.
        mRemainTime = System.currentTimeMillis();

        netPLog();
    }


    private void netPLog() {
        // The check also matches subclasses of SecondDegradeActivity and GSReactActivity, which
        // send no load-time log from here.
        if (this instanceof SecondDegradeActivity || this instanceof GSReactActivity) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // For example, created at 1000 ms and first resumed at 1350 ms gives 350.
        map.put("time", System.currentTimeMillis() - mStartTime);
        map.put("pageId", getPageId());

        PLog.INSTANCE.naPlog(getPageName(), map);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // For example, resumed at 5000 ms and paused at 12000 ms leaves 7000, which
        // collectPageRemainTime then reports.
        mRemainTime = System.currentTimeMillis() - mRemainTime;
        collectPageRemainTime();
        presenter.onPause();
    }

    protected void collectPageRemainTime() {
        // Only ah_homepage is diverted here, unlike sendStatisticLog, which also diverts ah_sz.
        if (TextUtils.isEmpty(Constants.userId) && "ah_homepage".equals(getPageId())) {
            GSStatisticUtil.collectPerformanceLog("212", "userId in " + "aha_home_page:collectPageRemainTime", "userId=" + Constants.userId + "sp:" + Utils.getUserInfoFromSP());
            return;
        }
        GSStatisticUtil.collectPageRemainTime(getPageId(), mRemainTime);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The reference is cleared only when the dialog was showing; a hidden dialog keeps its
        // reference.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        ActivityCollector.getInstance().finishActivity(this);
        if (handler != null) {
            // A null token removes every pending callback and message. After this getHandler
            // returns null, so posts made after destroy must check for it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    protected void exitDialog() {
        secondTime = System.currentTimeMillis();
        // Two presses within 2000 ms move the task to the back without finishing it. For example,
        // a press at 10000 shows the toast, and a press at 11500 (gap 1500) sends the app to the
        // background.
        if (secondTime - firstTime < 2000) {
            moveTaskToBack(true);
        } else {
            Toast toast = Toast.makeText(context, "再按一次退出爱学习", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            firstTime = System.currentTimeMillis();
        }
    }


    @Override
    protected boolean hasPermissions(String... perms) {
        // A null or empty permission list counts as granted, and so does any SDK below M.
        if (perms == null || perms.length <= 0)
            return true;

        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return EasyPermissions.hasPermissions(this, perms);
    }

    @Override
    public void requestPermissions(String rationale, int requestCode, String... perms) {
        // An empty request is ignored, so no permission callback follows.
        if (perms == null || perms.length == 0) return;

        EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 12:
                checkUpdate();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERMISSION_REQUEST:
                // Only a denial of PERMISSION_REQUEST shows the camera notice; other codes are
                // ignored.
                permissionDialog("扫一扫运行缺少相机权限无法使用!");
                break;
        }
    }

    protected void permissionDialog(String msg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(BaseActivity.this).create();
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage(msg + "\n" + "请在手机设置-->权限管理中开启权限!");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        // The positive button exists only after show(), so its colour is set afterwards.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#b4b4b4"));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadWithoutWifi(EventUploadWithoutWifi event) {
        // The upload is cancelled and a pause event posted before any check, so every instance
        // handling the event stops the upload even when no dialog appears.
        AxxShortVideoManager.getInstance().cancelUpload(true);
        EventBus.getDefault().post(new EventUploadPause());
        final String getCurrentActivity = WeexApplication.getApplication().getCurrentActivity().getClass().getName();
        final String thisClassName = this.getClass().getName();
        LogUtil.d("onEventUploadWithoutWifi+getCurrentActivity==" + getCurrentActivity + "this" + thisClassName);
        // The dialog appears only when this is the upload screen or the foreground activity's
        // class name contains "MainActivity"; both tests are substring matches.
        if (thisClassName.contains("UploadVideoActivity") || getCurrentActivity.contains("MainActivity")) {
            LogUtil.d("onEventUploadWithoutWifi");
            if (deleteDialog == null) {
                deleteDialog = new DeleteDialog(BaseActivity.this, new DeleteDialog.ShouldSaveListener() {

                    @Override
                    public void onSave(DeleteDialog deleteDialog) {
                        // Choosing to continue enables cellular upload, cancels with false and
                        // posts a pause again, then restarts the upload for the video stored by
                        // SPUtils.
                        AxxShortVideoManager.isCelluarUploadEnable = true;
                        deleteDialog.dismiss();
                        AxxShortVideoManager.getInstance().cancelUpload(false);
                        EventBus.getDefault().post(new EventUploadPause());
                        UploadVideoActivity.Companion.doUploadRequest(SPUtils.getVideoCurrent());
                    }

                    // Leaves the upload cancelled.
                    @Override
                    public void onDoNotSave() {
                    }
                }, R.layout.dialog_practice_wifi_);
            }
            if (!deleteDialog.isShowing()) {
                deleteDialog.show();
            }
        }

    }

    @Override
    public Resources getResources() {//禁止系统固定文字大小showing
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Any font scale other than 1, such as 1.3, is replaced by a default Configuration.
        // setToDefaults resets every field, not only fontScale, before it is applied.
        if (config.fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

}
