/*
 * Gives Weex JavaScript pages access to native Android screens and services. Many @JSMethod
 * entries parse a JSON string argument with fastjson, org.json or Gson. Each then casts the Weex
 * instance context to an Activity and starts a screen, shows a dialog or menu, or reads stored
 * login data and answers through the JSCallback. Results that arrive later go through the shared
 * mCallback field, which onActivityResult and skipScanCode invoke. gotoShare hands its payload
 * over through Constants.setShareBean and a Handler message loop that opens WXEntryActivity.
 * Static helpers let native code reach the same screens, the customer-service window and DingDing
 * sharing without going through JavaScript.
 */
package com.soldador.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldador.application.Constants;
import com.soldador.base.BaseActivity;
import com.soldador.base.utils.SchemeDispatcher;
import com.soldador.base.utils.ViewUtil;
import com.soldador.bean.ShareBean;
import com.soldador.bean.TeacherInfoModel;
import com.soldador.bean.UserInfo;
import com.soldador.schoolmaster.ui.SShareActivity;
import com.soldador.teacher.base.request.STConstants;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacher.base.utils.sphelper.SPHelper;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.beikefunction.MyDownLoadListActivity;
import com.soldador.teacherapp.beikefunction.NewDiyHandoutsActivity;
import com.soldador.teacherapp.beikefunction.PDFOnlineLoadingActivity;
import com.soldador.teacherapp.correcthomework.EnglishLessonDetailActivity;
import com.soldador.teacherapp.correcthomework.LessonDetailActivity;
import com.soldador.teacherapp.doubleteacher.CensusActivity;
import com.soldador.teacherapp.doubleteacher.ClassRoomDataActivity;
import com.soldador.teacherapp.doubleteacher.PerformanceAppraisalActivity;
import com.soldador.teacherapp.doubleteacher.QRCodeReaderActivity;
import com.soldador.teacherapp.grade.ClassCommunicationActivity;
import com.soldador.teacherapp.hy.SecondDegradeActivity;
import com.soldador.teacherapp.mysetting.SettingActivity;
import com.soldador.teacherapp.native_hwk.BigPicActivity;
import com.soldador.teacherapp.rn.GSReactActivity;
import com.soldador.teacherapp.share.bean.ShareHwkPreviewBean;
import com.soldador.teacherapp.share.view.ShareDialog;
import com.soldador.teacherapp.studyConditionReport.ReportBean;
import com.soldador.teacherapp.studyConditionReport.VoiceRecordDialog;
import com.soldador.teacherapp.wxapi.WXEntryActivity;
import com.soldador.util.AppInfo;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.Utils;
import com.soldador.util.share.UMShareUtil;
import com.soldador.view.shareBoard.TimoItemViewParameter;
import com.soldador.view.shareBoard.TimoMenu;
import com.soldador.view.shareBoard.animation.BombItemAnimation;
import com.soldador.view.shareBoard.interfaces.OnTimoItemClickListener;
import com.soldador.view.shareBoard.interfaces.TimoMenuListener;
import com.soldador.view.shareBoard.view.TimoItemView;
import com.google.gson.Gson;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;
import com.gsbiloglib.log.GSLogUtil;
import com.orhanobut.logger.Logger;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class WXGSTeacherModule extends GSWXModule {

    /**
     * Request code passed to requestPermissions in toQRCode; onRequestPermissionsResult matches it
     * before it launches the scanner.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 60;

    /**
     * Request code used when WXEntryActivity is started for a share; onActivityResult only
     * forwards results that carry this code to mCallback.
     */
    private static final int REQUESTCODE_SHARE = 123;
    /**
     * Message "what" value for the Handler loop that waits for a share payload before it opens the
     * share screen.
     */
    private static final int LOOP_START = 12;


    /**
     * Callback held for answers that arrive after the JS call returns. gotoShare,
     * goToShareAICorrect, swithForClasses and toQRCode overwrite it, so only the latest of those
     * calls is answered.
     */
    private JSCallback mCallback;


    /**
     * While true, the Handler loop re-posts itself every 100 ms when no share payload is present;
     * it is set to false once the share screen has been launched.
     */
    private boolean mRunning = true;


    /**
     * Opens the online PDF viewer. The JSON needs "url"; an empty or missing url answers "error"
     * and starts nothing, while lessonId, saveName and classTypeId may be null and are passed as
     * extras.
     */
    @JSMethod(uiThread = false)
    public void gotoPdfHandout(String json, JSCallback callback) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        String lessonId = jsonObject.getString("lessonId");
        String name = jsonObject.getString("saveName");
        String classTypeId = jsonObject.getString("classTypeId");
        String url = jsonObject.getString("url");

        if (TextUtils.isEmpty(url)) {
            callback.invoke("error");
            return;
        }

        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();
        Intent intent = new Intent(act, PDFOnlineLoadingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("urlString", url);
        bundle.putString("saveName", name);
        // The lessonId and classTypeId extras go straight onto the intent, while the url and save
        // name travel in the bundle merged below; the receiving activity reads both.
        intent.putExtra("lessonId",lessonId);

        intent.putExtras(bundle);
        intent.putExtra("classTypeId", classTypeId);
        act.startActivity(intent);
        callback.invoke("success");
    }

    /**
     * Builds the handout editor URL from the JSON fields and opens NewDiyHandoutsActivity. The
     * callback gets "success" only when the URL could be encoded; on UnsupportedEncodingException
     * the trace is printed and the callback is not invoked.
     */
    @JSMethod(uiThread = false)
    public void gotoSdkH5Handout(String json, JSCallback callback) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        String lessonId = jsonObject.getString("lessonId"); //课次Id
        String subjectProductId = jsonObject.getString("subjectProductId");//班型产品Id
        String lessonNum = jsonObject.getString("lessonNum");
        String sign = jsonObject.getString("sign");
        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();

        try {
            // The cookie value is made of two URL-encoded parts joined by a literal space. For
            // example, a stored ptpc of "abc" turns "ptpc=abc;" into "ptpc%3Dabc%3B", followed by
            // the encoded "ptptcUserId=..." part.
            String url = STConstants.NEW_DIY_JIANGYI_BASE_URL
                    + "lessonId=" + lessonId
                    + "&subjectProductId=" + subjectProductId
                    + "&lessonNum=" + lessonNum + "&sign=" + sign + "&cookie="+ URLEncoder.encode("ptpc=" + SPHelper.getPTPC() + ";", "UTF-8")+" " + URLEncoder.encode("ptpcUserId=" + Constants.userId,"UTF-8");
            NewDiyHandoutsActivity.Companion.start(act, url);

            callback.invoke("success");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Starts a share through the Handler loop. The share payload is stored globally and LOOP_START
     * is posted, so WXEntryActivity opens on the Handler's thread and its result later reaches
     * mCallback through onActivityResult.
     */
    @JSMethod(uiThread = false)
    public void gotoShare(String json, JSCallback callback) {
        try {
            // Stored before any check so that onActivityResult can answer this call with the share
            // activity's result code.
            mCallback = callback;
            BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();
            // When the check fails, only a toast is shown and the callback is never invoked.
            if (AppInfo.isWeixinAvilible(act)) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                ShareBean shareBean = new ShareBean();
                String shareContentType = jsonObject.getString("type"); //分享的内容类型
                shareBean.setType(shareContentType);
                shareBean.setContext(jsonObject.getString("params"));
                shareBean.setTitle(jsonObject.getString("title"));

                shareBean.setDesc(jsonObject.getString("desc"));
                // Types "0" and "1" copy "val" unchanged into the description. Type "2" removes a
                // PNG data-URL prefix, so "data:image/png;base64,AAAA" becomes "AAAA". Type "3"
                // and unknown types leave the description unset.
                if (TextUtils.equals("0", shareContentType)) {
                    shareBean.setDescription(jsonObject.getString("val"));
                } else if (TextUtils.equals("1", shareContentType)) {
                    shareBean.setDescription(jsonObject.getString("val"));
                } else if (TextUtils.equals("2", shareContentType)) { //Image
                    shareBean.setDescription(jsonObject.getString("val").replace("data:image/png;base64,", ""));
                } else if (TextUtils.equals("3", shareContentType)) {

                }
                // The bean must be stored before the message is posted, because the Handler checks
                // Constants.getShareBean() and only launches the share screen when it is non-null.
                Constants.setShareBean(shareBean);
                mHandler.sendMessage(mHandler.obtainMessage(LOOP_START));
            } else {
                ToastUtil.show(act, "没有安装微信，请安装微信");

            }
        } catch (Exception e) {
            // Any failure, including a null "val" for type "2", ends here and answers with
            // Activity.RESULT_CANCELED when a callback was given.
            LOGGER.log(getClass().getSimpleName(), e);
            if (callback != null) {
                callback.invoke(Activity.RESULT_CANCELED);
            }
        }

    }

    //H5发送给AI纠错页跳转到分享页
    @JSMethod(uiThread = false)
    public void goToShareAICorrect(String json, JSCallback callback) {
        try {
            mCallback = callback;
            final BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();
            if (AppInfo.isWeixinAvilible(act)) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                ShareBean shareBean = new ShareBean();
                String shareContentType = jsonObject.getString("type"); //分享的内容类型
                shareBean.setType(shareContentType);
                shareBean.setContext(jsonObject.getString("params"));
                shareBean.setTitle(jsonObject.getString("title"));

                shareBean.setDesc(jsonObject.getString("desc"));
                if (TextUtils.equals("0", shareContentType)) {
                    shareBean.setDescription(jsonObject.getString("val"));
                } else if (TextUtils.equals("1", shareContentType)) {
                    shareBean.setDescription(jsonObject.getString("val"));
                } else if (TextUtils.equals("2", shareContentType)) { //Image
                    shareBean.setDescription(jsonObject.getString("val").replace("data:image/png;base64,", ""));
                } else if (TextUtils.equals("3", shareContentType)) {

                }
                Constants.setShareBean(shareBean);
                // The method runs off the UI thread (uiThread = false), so the activity is started
                // inside runOnUiThread.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(act, WXEntryActivity.class);
                        intent.putExtra("EXTRA_SHARE_FROM", "SHARE_FROM_H5");
                        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUESTCODE_SHARE);
                    }
                });

            } else {
                ToastUtil.show(act, "没有安装微信，请安装微信");

            }
        } catch (Exception e) {
            // Unlike gotoShare, a failure here is only logged and the callback is not answered.
            LOGGER.log(getClass().getSimpleName(), e);
        }

    }


    /**
     * Returns the share screen's result code (for example Activity.RESULT_OK or RESULT_CANCELED)
     * to whichever JS callback last stored itself in mCallback. Other request codes, such as the
     * scanner's, are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_SHARE) {

            if (mCallback != null) {
                mCallback.invoke(resultCode);
            }
        }
    }

    /**
     * Handler created without an explicit Looper, so it is bound to the Looper of the thread that
     * constructs the module. It drives the LOOP_START polling that gotoShare begins.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the payload is present, polling stops and the share screen opens for a result. If
            // it is absent and mRunning is still true, the same message is posted again after 100
            // ms.
            if (msg.what == LOOP_START) {
                Log.i("LOOP_START", "LOOP_START");
                if (Constants.getShareBean() != null) {
                    mRunning = false;
                    // Removes any queued duplicates, so a second pending LOOP_START cannot open
                    // the share screen again.
                    mHandler.removeMessages(LOOP_START);
                    Intent intent = new Intent(mWXSDKInstance.getContext(), WXEntryActivity.class);
                    ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUESTCODE_SHARE);
                } else {
                    if (mRunning) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(LOOP_START), 100);
                    }
                }
            }
        }
    };

    /**
     * JS entry that opens the download list and answers with a fixed string right after the
     * activity is started.
     */
    @JSMethod(uiThread = false)
    public void toMyDownload(JSCallback callback) {
        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();
        toMyDownload(act);
        callback.invoke("123");
    }

    /**
     * Shared by JS and native callers to open the download list from the given activity.
     */
    public static void toMyDownload(BaseActivity act) {
        Intent intent = new Intent(act, MyDownLoadListActivity.class);
        act.startActivity(intent);
    }

    @JSMethod(uiThread = false)
    public void mySet(JSCallback callback) {
        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();
        toMySetting(act);
        callback.invoke("myset");
    }

    /**
     * Opens the settings screen; native code can call it directly without a Weex instance.
     */
    public static void toMySetting(BaseActivity act) {
        Intent intent = new Intent(act, SettingActivity.class);
        act.startActivity(intent);

    }

    @JSMethod(uiThread = false)
    public void toClassAddressBook(JSCallback callback) {
        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();
        toClassAddressBook(act);
        callback.invoke("class");
    }

    /**
     * Reads the teacher id from the user info stored in preferences and passes it as a string
     * extra to the class address book screen.
     */
    public static void toClassAddressBook(BaseActivity act) {

        String id = String.valueOf(Utils.getUserInfoFromSP(act).getTeacherId());
        Intent intent = new Intent(act, ClassCommunicationActivity.class);
        intent.putExtra("teacherId", id);
        act.startActivity(intent);
    }

    /**
     * Passes the raw parameter string to SchemeDispatcher, which decides which page to open. The
     * callback is never invoked.
     */
    @JSMethod(uiThread = false)
    public void newGsPush(String param, JSCallback callback) {
        GSBaseActivity activity = (GSBaseActivity) mWXSDKInstance.getContext();
        SchemeDispatcher.getInstance().jumpPage(activity, param);
    }

    /**
     * Opens the lesson detail screen for homework correction and registers a static back-press
     * listener on it. When the user leaves that screen, the JS callback gets 0.
     */
    @JSMethod(uiThread = false)
    public void gotoCorrectHomework(String json, JSCallback callback) {
        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();

        JSONObject jsonObject = JSONObject.parseObject(json);
        LessonDetailActivity.Param param = new LessonDetailActivity.Param();
        param.setClassId(jsonObject.getString("classId"));
        param.setTeacherId(jsonObject.getString("teacherId"));
        LessonDetailActivity.actionStart(act, param);

        // The listener is static on LessonDetailActivity, so a later call to this method replaces
        // the listener registered by an earlier one.
        LessonDetailActivity.setOnBackPressedListener(new LessonDetailActivity.onBackPressedListener() {
            @Override
            public void onBackPressed() {
                callback.invoke(0);
                LogUtil.d("onBackPressed=" + callback);
            }
        });
    }

    /**
     * Opens the performance appraisal screen; the JSON and callback are not used.
     */
    @JSMethod(uiThread = false)
    public void gotoserviceAssessment(String json, JSCallback callback) {
        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();

        PerformanceAppraisalActivity.actionStart(act);
    }

    /**
     * Unlike gotoCorrectHomework, this passes a lessonId instead of a teacherId and never answers
     * the callback.
     */
    @JSMethod(uiThread = false)
    public void gotoEnglishCheck(String json, JSCallback callback) {
        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();

        JSONObject jsonObject = JSONObject.parseObject(json);
        LessonDetailActivity.Param param = new LessonDetailActivity.Param();
        param.setClassId(jsonObject.getString("classId"));
        param.setLessonId(jsonObject.getString("lessonId"));
        EnglishLessonDetailActivity.actionStart(act, param);
    }

    /**
     * Answers asynchronously through mCallback with the stored class-communication flag; see
     * getClassOpenOrClose for the format.
     */
    @JSMethod(uiThread = false)
    public void swithForClasses(JSCallback callback) {

        mCallback = callback;
        getClassOpenOrClose();

    }

    /**
     * Opens the QR scanner once camera permission is available. On API 23 and above a missing
     * grant first shows the system permission request, and the launch continues in
     * onRequestPermissionsResult. Below API 23 the permission is granted at install, so the
     * scanner opens directly.
     */
    @JSMethod(uiThread = false)
    public void toQRCode(JSCallback callback) {

        mCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                String[] permissions = new String[]{Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(), permissions, PERMISSION_REQUEST_CAMERA);
            } else {
                skipScanCode();
            }
        } else {
            skipScanCode();
        }


    }

    /**
     * Launches the scanner only for the camera request code and only when the first grant result
     * is granted. If permission is denied, the stored callback is not answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CAMERA && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            skipScanCode();
        }
    }

    /**
     * Opens QRCodeReaderActivity for a result and answers mCallback right away with "qrcode",
     * without waiting for a scan. The request code is not REQUESTCODE_SHARE, so onActivityResult
     * does not forward the scan result to mCallback.
     */
    private void skipScanCode() {
        Intent intent = new Intent(mWXSDKInstance.getContext(), QRCodeReaderActivity.class);
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 114);
        mCallback.invoke("qrcode");
    }

    /**
     * Opens the classroom data screen with the "ext" extra set to "no" and answers with a fixed
     * string.
     */
    @JSMethod(uiThread = false)
    public void toClassroomData(final JSCallback callback) {
        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();

        Intent intent = new Intent(act, ClassRoomDataActivity.class);
        intent.putExtra("ext", "no");
        act.startActivity(intent);
        callback.invoke("classroom");
    }

    /**
     * The class name goes into the global Constants.titleName, which the statistics screen can
     * read, while classId, lessonId and times go as intent extras.
     */
    @JSMethod(uiThread = false)
    public void showStatistics(final String json, JSCallback callback) {
        Logger.json(json);
        JSONObject jsonObject = JSONObject.parseObject(json);
        Constants.titleName = jsonObject.getString("className");

        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();
        Intent intent = new Intent(act, CensusActivity.class);
        intent.putExtra("id", jsonObject.getString("classId"));
        intent.putExtra("lesson_id", jsonObject.getString("lessonId"));
        intent.putExtra("times", jsonObject.getString("times"));
        act.startActivity(intent);
        callback.invoke("classroom");

    }

    // 提供用户数据
    @JSMethod(uiThread = false)
    public void getLoginInfo(JSCallback callback) {
        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();
        SharedPreferences userDataSharedPreferences = act.getSharedPreferences("userInfo", 0);
        callback.invoke(userDataSharedPreferences.getString("data", ""));
    }

    /**
     * Shows the title bar cover only when position is "top" or "both"; any other value, including
     * null, leaves the view unchanged. The callback is answered at once, possibly before the UI
     * runnable has run.
     */
    @JSMethod(uiThread = false)
    public void gsSetCoverLayer(final String json, JSCallback callback) {
        final BaseActivity context = (BaseActivity) mWXSDKInstance.getContext();
        JSONObject jsonObject = JSONObject.parseObject(json);
        final String position = jsonObject.getString("position");
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("top".equals(position) || "both".equals(position)) {
                    // The cover view is checked for emptiness first, because the title controller
                    // may not have one.
                    if (!ObjectUtils.isEmpty(context.getTitleController().getTv_navigate_cover())) {
                        context.getTitleController().getTv_navigate_cover().setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        callback.invoke("gsSetCoverLayer");
    }

    //隐藏titile上面的遮罩层
    @JSMethod(uiThread = false)
    public void gsDisCoverLayer(JSCallback callback) {
        // Mirrors gsSetCoverLayer but hides the cover with GONE whatever the position, so it also
        // frees the layout space.
        final BaseActivity context = (BaseActivity) mWXSDKInstance.getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ObjectUtils.isEmpty(context.getTitleController().getTv_navigate_cover())) {
                    context.getTitleController().getTv_navigate_cover().setVisibility(View.GONE);
                }
            }
        });
        callback.invoke("gsDisCoverLayer");
    }

    @JSMethod(uiThread = false)
    private void getClassOpenOrClose() {
        BaseActivity act = (BaseActivity) mWXSDKInstance.getContext();
        String classes = getClassCommunicate(act);
        mCallback.invoke("{\"classesBook\":\"" + classes + "\"}");
    }

    /**
     * Reads the "classOpen" flag from the "userInfo" preferences; the default when the key is
     * absent is "0".
     */
    public static String getClassCommunicate(BaseActivity act) {
        SharedPreferences userDataSharedPreferences = act.getSharedPreferences("userInfo", 0);
        return userDataSharedPreferences.getString("classOpen", "0");

    }


    /**
     * Opens the customer-service chat on the UI thread for the activity returned by
     * getCurrentActivity.
     */
    @JSMethod(uiThread = true)
    public void gotoQiyu() {
        doGoToQiyu(getCurrentActivity());
    }

    /**
     * UserInfo 用户相关的扩展数据
     */

    private static JSONArray userInfoData(TeacherInfoModel info) {
        // Builds the extra user data list for the customer-service SDK. A null teacher yields an
        // empty array, and a teacher without UserInfo yields only the first four entries: name,
        // phone, hidden email and institution name.
        JSONArray array = new JSONArray();

        if (info == null) {
            return array;
        }
        //基本信息
        array.add(userInfoDataItem(
                "real_name",
                info.getTeacherName(),
                false,
                -1,
                null,
                null));
        array.add(userInfoDataItem(
                "mobile_phone",
                info.getTelPhone(),
                false,
                -1,
                null,
                null));
        // The email entry is sent with an empty value and marked hidden, so the SDK receives the
        // key without showing a field.
        array.add(userInfoDataItem(
                "email",
                "",
                true,
                -1,
                null,
                null));
        //机构相关信息
        array.add(userInfoDataItem("institutionName",
                info.getInsName(),
                false,
                1,
                "机构名称",
                null));

        UserInfo userInfo = info.getUserInfo();
        if (userInfo == null) {
            return array;
        }
        array.add(userInfoDataItem("institutionAddress",
                userInfo.getInstitutionAddress(),
                false,
                2,
                "机构地址",
                null));
        array.add(userInfoDataItem("roleName",
                userInfo.getRoleName(),
                false,
                3,
                "账号角色",
                null));
        array.add(userInfoDataItem("subjectProductName",
                userInfo.getSubjectProductName(),
                false,
                4,
                "学科",
                null));
        array.add(userInfoDataItem("manageName",
                userInfo.getManageName(),
                false,
                5,
                "客户经理",
                null));
        array.add(userInfoDataItem("manageTelephone",
                userInfo.getManageTelephone(),
                false,
                6,
                "经理手机号",
                null));
        array.add(userInfoDataItem("operatingName",
                userInfo.getOperatingName(),
                false,
                7,
                "运营顾问",
                null));
        array.add(userInfoDataItem("operatingTelephone",
                userInfo.getOperatingTelephone(),
                false,
                8,
                "顾问手机号",
                null));

        return array;
    }

    /**
     * Builds one entry with only the keys that apply: "hidden" only when true, "index" only when
     * it is 0 or more, and "label" and "href" only when non-empty. For example,
     * ("institutionName", "X", false, 1, "机构名称", null) gives
     * {"key":"institutionName","value":"X","index":1,"label":"机构名称"}.
     */
    private static JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String lable, String hrefURl) {
        JSONObject dic = new JSONObject();
        dic.put("key", key);
        dic.put("value", value);
        if (hidden) {
            dic.put("hidden", true);
        }
        if (index >= 0) {
            dic.put("index", index);
        }

        if (!TextUtils.isEmpty(lable)) {
            dic.put("label", lable);
        }
        if (!TextUtils.isEmpty(hrefURl)) {
            dic.put("href", hrefURl);
        }
        return dic;
    }


    /**
     * Opens the customer-service window. It does nothing for a null or finishing activity. It
     * registers the current teacher as the SDK user, or clears the user when no teacher is loaded,
     * and tags the session with the calling activity's class name.
     */
    public static void doGoToQiyu(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        String sourceTitle = "teacher-" + activity.getClass().getName();
        if (null != Constants.teacherInfo) {
            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = String.valueOf(Constants.teacherInfo.getUserId());
            userInfo.data = userInfoData(Constants.teacherInfo).toJSONString();
            // The callbacks are empty, so a failure to set user info is ignored and the service
            // window still opens.
            Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {

                 }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        } else {
            Unicorn.setUserInfo(null);
        }

        ConsultSource source = new ConsultSource(sourceTitle, "示例教师端", "custom information string");
        // Fixed group id passed to the SDK; it selects which FAQ group the consult window shows.
        source.faqGroupId = 4484078;
        Unicorn.openServiceActivity(activity,
                "示例教师端", // 聊天窗口的标题
                source // 指定咨询的技能组
        );
    }

    /**
     * Same as gotoQiyu, but answers "success" as soon as the window has been requested.
     */
    @JSMethod(uiThread = true)
    public void onlineConsulting(String params, JSCallback callback) {
        doGoToQiyu(getCurrentActivity());
        callback.invoke("success");
    }


    /**
     * Starts the React Native screen "StudyingCondition" and passes the raw params string through
     * unchanged.
     */
    @JSMethod(uiThread = true)
    public void gotoRnStudyingCondition(String params, JSCallback callback) {
        Activity activity = getCurrentActivity();
        GSReactActivity.Companion.actionStart(activity, "StudyingCondition", params);
        callback.invoke("success");
    }

    /**
     * Forwards the evt, pad, aad and pp1 fields to the click log collector. optString yields an
     * empty string for any missing field, so only malformed JSON leads to the "ERROR" answer.
     */
    @JSMethod(uiThread = true)
    public void aliLogClickTracker(String params, JSCallback callback) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(params);
            String evt = jsonObject.optString("evt");
            String pad = jsonObject.optString("pad");
            String aad = jsonObject.optString("aad");
            String pp1 = jsonObject.optString("pp1");
            GSLogUtil.collectClickLog(evt, pad, aad, pp1);
            if (callback != null ) {
                callback.invoke("success");
            }
        } catch (JSONException e) {
            LOGGER.log(e);
            if (callback != null ) {
                callback.invoke("ERROR");
            }
        }
    }

    /**
     * Decodes a base64 image from the "base64Data" field, stores the bytes for SShareActivity and
     * shows the share menu for it. The callback is only invoked on a JSON parse error, with
     * "ERROR".
     */
    @JSMethod(uiThread = true)
    public void screenshotsSharing(String params, JSCallback callback) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(params);
            String base64Data = jsonObject.optString("base64Data");
            // The prefix is stripped only when "base64," appears after index 0. For example,
            // "data:image/png;base64,QUJD" keeps "QUJD", while a bare payload is decoded as it is.
            int subIndex = base64Data.indexOf("base64,");
            if (subIndex > 0) {
                base64Data = base64Data.substring(subIndex + "base64,".length(), base64Data.length());
            }
            byte[] bitmapArray = Base64.decode(base64Data, Base64.DEFAULT);
            for (int i = 0; i < bitmapArray.length; ++i) {
                if (bitmapArray[i] < 0) {//调整异常数据
                    bitmapArray[i] += 256;
                }
            }
            SShareActivity.setShareBitmap(bitmapArray);
            showShareMenu(ImageUtils.bytes2Bitmap(bitmapArray));
        } catch (JSONException e) {
            LOGGER.log(e);
            if (callback != null) {
                callback.invoke("ERROR");
            }
        }
    }

    /**
     * The last share menu built; it is kept so that showShareMenu does not stack a second menu
     * while one is showing.
     */
    private TimoMenu menu;

    /**
     * Builds and shows a bottom share menu with rounded-corner previews of the bitmap. An empty
     * bitmap is only logged.
     */
    private void showShareMenu(final Bitmap bitmap) {
        if(ObjectUtils.isEmpty(bitmap)){
            Logger.e("bitmap===null");
            return;
        }
        final Bitmap shareBitmap = ImageUtils.toRoundCorner(bitmap,40,true);
        final Activity context = (Activity) mWXSDKInstance.getContext();
        int screenWidth = ScreenUtils.getScreenWidth();
        // Divides the screen width minus the 20 px side margins (set with setMenuMargin below)
        // into five item slots. For example, 1080 px gives (1080 - 40) / 5 = 208 px per item.
        int shareItemWidth = (screenWidth - 20 * 2) / 5;
        TextView tv = new TextView(context);
        tv.setText(context.getString(R.string.cancel));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, ConvertUtils.dp2px(15), 0, ConvertUtils.dp2px(15));
        tv.setBackgroundColor(Color.parseColor("#ffffff"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A new menu is built only when none exists or the previous one has been dismissed;
        // otherwise the call does nothing.
        if (menu == null || !menu.isShowing()) {
            menu = new TimoMenu.Builder(context).setGravity(Gravity.BOTTOM).setTimoMenuListener(new TimoMenuListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {

                }
            }).setTimoItemClickListener(new OnTimoItemClickListener() {
                @Override
                public void onItemClick(int position, int whichList, TimoItemView itemView) {
                    // Items without a TimoItemViewParameter tag are ignored. For the others, the
                    // tag's normal text resource is mapped to a share platform by
                    // UMShareUtil.getSharePlatform.
                    if (itemView.getTag() == null) {
                        return;
                    }

                    int textRes = ((TimoItemViewParameter) itemView.getTag()).getNormalTextRes();

                    UMShareUtil shareUtils = new UMShareUtil(context, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showShort("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.showShort("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.showShort("分享取消");
                        }
                    });
                    shareUtils.setCompressStyle(UMImage.CompressStyle.QUALITY);
                    // For SINA the image is not shared. It is saved as a PNG under the SD card's
                    // "image" folder, with a timestamp file name, inserted into MediaStore and
                    // announced with a media-scanner broadcast so it appears in the gallery.
                    if (shareUtils.getSharePlatform(textRes) == SHARE_MEDIA.SINA) {
                        String name = System.currentTimeMillis() + ".jpg";
                        String path = SDCardUtils.getSDCardPathByEnvironment()
                                .concat(File.separator)
                                .concat("image")
                                .concat(File.separator)
                                .concat(name);
                        if (ImageUtils.save(shareBitmap, path, Bitmap.CompressFormat.PNG)) {
                            // Resets the default toast maker's gravity to -1 values before the
                            // "saved" toast.
                            ToastUtils.getDefaultMaker().setGravity(-1, -1, -1);
                            ToastUtils.showShort("保存成功");
                            try {
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), path, name, null);
                            } catch (FileNotFoundException e) {
                                LOGGER.log(e);
                            }
                            // 最后通知图库更新
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(new File(path));
                            intent.setData(uri);
                            context.sendBroadcast(intent);
                        }
                    } else
                        shareUtils.shareImage(shareUtils.
                                getSharePlatform(textRes), "", "", shareBitmap);
                }
            }).setMenuMargin(new Rect(20, 20, 20, 20)).setMenuPadding(new Rect(0, 10, 0, 0))
                    .addRow(BombItemAnimation.create(), TimoMenu.getTopList(shareItemWidth)).setFooterView(tv).setBitmap(shareBitmap).build();
            menu.show();
        }
    }

    /**
     * Answers with a JSON object holding the login token and the stored ptpc value under the key
     * "ptaxxjsapp". The ptpc value is the one saved earlier by sendTokenToNative.
     */
    @JSMethod(uiThread = false)
    public void getLoginToken(final String param, JSCallback callback) {
        LogUtil.i("JSMethod:ptaxxjsapp");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", STConstants.getToken());
        jsonObject.put("ptaxxjsapp", SPHelper.getPTPC());

        callback.invoke(jsonObject.toString());
    }

    /**
     * Answers with {"deviceId": Constants.deviceId}; the value is taken from the global as it is,
     * even if it is still null.
     */
    @JSMethod(uiThread = false)
    public void getNativeDeviceId(final String param, JSCallback callback) {
        LogUtil.i("JSMethod:getDeviceId" + Constants.deviceId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", Constants.deviceId);

        callback.invoke(jsonObject.toString());
    }

    /**
     * Logs the teacher out through SchemeDispatcher and then records a kick-out performance event
     * with the raw param. The callback is never invoked.
     */
    @JSMethod(uiThread = false)
    public void gotoLogout(final String param, JSCallback callback) {
        LogUtil.i("JSMethod:gotoLogout" + param);
        SchemeDispatcher.teacherLogout();
        GSStatisticUtil.collectPerformanceLog("310", "at_anypage_kickout", param);
    }

    /**
     * Saves the ptpc string from JS into SPHelper. getLoginToken and the handout URL in
     * gotoSdkH5Handout read it back later.
     */
    @JSMethod(uiThread = false)
    public void sendTokenToNative(final String ptpc, JSCallback callback) {
        LogUtil.i("sendTokenToNative");
        SPHelper.setPTPC(ptpc);
    }

    /**
     * Parses the whole param into ShareHwkPreviewBean with Gson and shows ShareDialog on the UI
     * thread, because this method runs off it.
     */
    @JSMethod(uiThread = false)
    public void inviteToClass(final String param, JSCallback callback) {
        LogUtil.i("inviteToClass" + param);
        Gson gson = new Gson();

        final  ShareHwkPreviewBean shareHwkPreviewBean =  gson.fromJson(param, ShareHwkPreviewBean.class);
        ViewUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareDialog(getCurrentActivity(), shareHwkPreviewBean).show();
            }
        });
    }

    /**
     * Opens BigPicActivity with the "answerResult" field as the picture URL. An empty param
     * returns at once, and malformed JSON only prints a trace.
     */
    @JSMethod(uiThread = false)
    public void enlargePict(final String param, JSCallback callback) {
        LogUtil.i("enlargePict" + param);
       if (TextUtils.isEmpty(param)) {
            return;
        }

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(param);
            Activity activity = (Activity) mWXSDKInstance.getContext();
            Intent intent = new Intent(activity, BigPicActivity.class);
            intent.putExtra("EXTRA_BIG_PIC_URL", jsonObject.optString("answerResult"));
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Vibrates once for 1000 ms when the vibrator service is available; the parameter and callback
     * are not used.
     */
    @JSMethod(uiThread = false)
    public void shockPhone(String param, JSCallback callback) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        //获取vibrator实例
        Vibrator vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        //让vibrator震动1000ms
        if (vibrator != null) {
            vibrator.vibrate(1000);
        }
    }

    /**
     * Only a SecondDegradeActivity has this cover, so other activities are left unchanged.
     */
    @JSMethod(uiThread = false)
    public void gsSetCoverLayerDisClick(String param, JSCallback callback) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        LogUtil.d("gsSetCoverLayerDisClick"+activity);
        if (activity instanceof SecondDegradeActivity) {
            LogUtil.d("gsSetCoverLayerDisClick111111"+activity);

            ((SecondDegradeActivity) activity).gsSetCoverLayerVisible();
            LogUtil.d("gsSetCoverLayerDisClick222222"+activity);

        }
    }

    /**
     * Counterpart of gsSetCoverLayerDisClick; it also has no effect unless the current activity is
     * a SecondDegradeActivity.
     */
    @JSMethod(uiThread = false)
    public void gsHideCoverLayerDisClick(String param, JSCallback callback) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        LogUtil.d("gsHideCoverLayerDisClick"+activity);

        if (activity instanceof SecondDegradeActivity) {
            ((SecondDegradeActivity) activity).gsSetCoverLayerInvisible();
        }
    }

    /**
     * Builds a DingDing webpage message from pageURL, title, messageDescription and thumbURL and
     * sends it as a normal share (ding = false). Missing fields become empty strings through
     * optString.
     */
    @JSMethod(uiThread = false)
    public void shareToDingDing(String params, JSCallback callback) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        LogUtil.d("gsHideCoverLayerDisClick" + params);
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(params);
            String thumbURL = jsonObject.optString("thumbURL");
            String pageURL = jsonObject.optString("pageURL");
            String title = jsonObject.optString("title");
            String messageDescription = jsonObject.optString("messageDescription");

            // 初始化消息对象
            DDMediaMessage mMediaMessage = new DDMediaMessage();
            DDWebpageMessage mediaObject = new DDWebpageMessage();
            //网页消息的跳转链接
            mediaObject.mUrl = pageURL;

            mMediaMessage.mMediaObject = mediaObject;

            //消息标题
            mMediaMessage.mTitle = title;
            //消息描述
            mMediaMessage.mContent = messageDescription;

            //消息缩略图的链接地址
            mMediaMessage.mThumbUrl = thumbURL;

            sendWebPageMessage(false, activity, mMediaMessage);
        } catch (JSONException e) {
             e.printStackTrace();
        }
    }

    /**
     * Creates the share API for the app id and shows a toast instead of sending when the DingDing
     * app is not installed. The ding flag chooses sendReqToDing over the normal sendReq.
     */
    private void sendWebPageMessage(boolean ding, Context mContext, DDMediaMessage mMediaMessage) {
        IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi(mContext, Constants.DINGDING_APP_ID, true);
        if (!iddShareApi.isDDAppInstalled()) {
            ToastUtil.showToast("请先安装钉钉");
            return;
        }
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mMediaMessage;
        if (ding) {
            iddShareApi.sendReqToDing(req);
        } else {
            iddShareApi.sendReq(req);
        }
    }

    /**
     * Shows a toast with the install check result and then sends a fixed online image as a normal
     * share. Unlike sendWebPageMessage, it sends even when the app is not installed.
     */
    public static void shareDingDing(Context context) {
        IDDShareApi mIDDShareApi = DDShareApiFactory.createDDShareApi(context, Constants.DINGDING_APP_ID, true);
        Toast.makeText(context, "是否安装===》" + mIDDShareApi.isDDAppInstalled(), Toast.LENGTH_SHORT).show();
        sendOnlineImage(false, mIDDShareApi);
    }

    /**
     * Wraps a fixed image URL in a media message and sends it; ding picks sendReqToDing over
     * sendReq.
     */
    private static void sendOnlineImage(boolean ding, IDDShareApi api) {

        DDImageMessage mediaObject = new DDImageMessage();

        mediaObject.mImageUrl = "https://img-download.pchome.net/download/1k1/ut/5a/ouzdgm-1dzc.jpg";

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = mediaObject;


        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        if (ding) {
            api.sendReqToDing(req);
        } else {
            api.sendReq(req);
        }
    }

    /**
     * Sends a fixed local image file. When the file does not exist, it shows a toast with the path
     * and sends nothing.
     */
    private static void sendLocalImage(Context context, boolean ding, IDDShareApi api) {

        String path = "/storage/emulated/0/Android/data/com.alibaba.android.rimet/cache/outter_share/4AEC3689513A9FA35177B83009490937.jpg";

        if (!new File(path).exists()) {
            Toast.makeText(context, "no pic" + " path = " + path, Toast.LENGTH_LONG).show();
            return;
        }
        // 初始化一个 DDImageMessage 并设置图片路径
        DDImageMessage mediaObject = new DDImageMessage();
        mediaObject.mImagePath = path;

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = mediaObject;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        if (ding) {
            api.sendReqToDing(req);
        } else {
            api.sendReq(req);
        }
    }
    /**
     * Parses the param into ReportBean with Gson and shows VoiceRecordDialog on the UI thread. The
     * save and do-not-save callbacks are empty, so the JS callback is never answered.
     */
    @JSMethod(uiThread = false)
    public void showVoiceEditDialog(String param, JSCallback callback) {
        LogUtil.i("showVoiceEditDialog=" + param);
        Gson gson = new Gson();

        final ReportBean reportBean = gson.fromJson(param, ReportBean.class);
        ViewUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new VoiceRecordDialog(getCurrentActivity(), reportBean, new VoiceRecordDialog.ShouldSaveListener() {
                    @Override
                    public void onDoNotSave() {

                    }

                    @Override
                    public void onSave(VoiceRecordDialog dialog) {

                    }
                }).show();
            }
        });
    }
}
