/*
 * React Native module exposed to JS as "GsNavigator" for navigation, page results, refresh events
 * and WeChat sharing. gsPush sends URLs through SchemeDispatcher, first resolving polyvVideo URLs
 * with a server lookup. gsPop, gsMultiplePop and setPageResult store a result string in
 * GSBaseConstants, and the two pop methods then finish the current activity. refreshCorrectResult
 * posts an EventBus event, and shareToWeChat stores a ShareBean in Constants before opening
 * WXEntryActivity. Each method works on whatever activity GSBaseApplication reports as current
 * when it runs.
 */
package com.soldador.teacherapp.rn.modules;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.soldador.application.Constants;
import com.soldador.base.utils.SchemeDispatcher;
import com.soldador.bean.PolyvVideoBean;
import com.soldador.bean.ShareBean;
import com.soldador.rn.base.GSBaseReactModule;
import com.soldador.teacher.base.net.callback.GSJsonCallback;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.AIEssayCorrect.bean.RefreshH5Event;
import com.soldador.teacherapp.adapter.LessonsListExpandableAdapter;
import com.soldador.teacherapp.rn.GSReactActivity;
import com.soldador.teacherapp.wxapi.WXEntryActivity;
import com.soldador.util.AppInfo;
import com.soldador.util.net.request.GSReq;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class TeacherNavigatorModule extends GSBaseReactModule {
    /**
     * Static, so the last rewritten DoubleTeachTask URL is shared across all instances of this
     * module.
     */
    private static String recordUrl = "";
    /**
     * Request code used when WXEntryActivity is started for a result.
     */
    private static final int REQUESTCODE_SHARE = 123;

    public TeacherNavigatorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "GsNavigator";
    }

    /**
     * 页面跳转
     *
     * @param url          跳转的地址
     * @param pushCallback 交给当前ReactActivity的回调
     */
    @ReactMethod
    public void gsPush(final String url, final Callback pushCallback) {
        LogUtil.i("gsPush" + url);
        String newUrl = url;
        // String.replace changes every occurrence; for example, ".../rnPage?page=DoubleTeachTask"
        // becomes ".../rnPageSingle?page=DoubleTeachTask".
        if (url.contains("DoubleTeachTask")) {
            newUrl = url.replace("rnPage", "rnPageSingle");
            recordUrl = newUrl;
        }
        GSBaseActivity currentActivity = GSBaseApplication.getApplication().getCurrentActivity();
        // The callback is only handed on when the current activity is a GSReactActivity; otherwise
        // it is dropped.
        if (currentActivity instanceof GSReactActivity) {
            GSReactActivity reactActivity = (GSReactActivity) currentActivity;
            reactActivity.setPushCallback(pushCallback);
        }

        if (newUrl.contains("ast://polyvVideo")) {
            String lessonId = newUrl.split("lessonId=")[1].split("&")[0];
            String lessonNum = newUrl.split("lessonNum=")[1].split("&")[0];
            // A separate local is needed because newUrl may be reassigned above, so it is not
            // effectively final and the anonymous callback cannot capture it.
            String string = newUrl;
            GSReq.teachingTask_getGrindVideo(lessonId, new GSJsonCallback<PolyvVideoBean>() {
                @Override
                protected void onSuccess(PolyvVideoBean bean) {
                    // Type "1" needs a course video whose classRecordStatus is nonzero. Any other
                    // type needs a non-empty videoUrl and then opens the original URL with
                    // "&videoTypeFromBackend=<type>" appended.
                    if ("1".equals(bean.getVideoType())) { //洲云课堂视频
                        if (bean.getCourseVideo() == null || bean.getCourseVideo().getClassRecordStatus() == 0) {
                            ToastUtil.showToast("本讲暂无课堂实录~");
                            return;
                        }
                        // currentActivity is the activity captured when gsPush was called, not the
                        // one current when the response arrives.
                        LessonsListExpandableAdapter.Companion.polybeikeshiluVdieoRN(bean.getCourseVideo(), currentActivity, bean.getVideoType(),lessonId);
                    } else { //保利威视频
                        if (TextUtils.isEmpty(bean.getVideoUrl())) {
                            ToastUtil.showToast("本讲暂无磨课视频~");
                        } else {
                            SchemeDispatcher.jumpPage(currentActivity, string + "&videoTypeFromBackend=" + bean.getVideoType());
                        }
                    }

                }
            });

        } else {
            SchemeDispatcher.jumpPage(currentActivity, newUrl);
        }

    }

    /**
     * @param url 回退的url, 作为页面结果保存
     */
    @ReactMethod
    public void gsPop(final String url) {
        GSBaseActivity currentActivity = GSBaseApplication.getApplication().getCurrentActivity();
        // Without a current activity the method returns before storing the result.
        if (currentActivity == null) {
            return;
        }
        LogUtil.i("gsPop:" + url);
        GSBaseConstants.setPageResult(url);
        currentActivity.finish();
    }

    /**
     * @param trace  路由栈事件
     * @param events 返回的url
     */
    @ReactMethod
    public void gsMultiplePop(String trace, final String events) {
        // Unlike gsPop, the result is stored before the activity lookup, so it is kept even when
        // no activity exists; the trace argument is not read, and only the current activity is
        // finished.
        LogUtil.i("gsMultiplePop" + events);
        GSBaseConstants.setPageResult(events);
        GSBaseActivity currentActivity = GSBaseApplication.getApplication().getCurrentActivity();
        if (currentActivity != null) {
            LogUtil.i("gsMultiplePop:" + currentActivity);
            currentActivity.finish();
        }
    }


    /**
     * Stores a page result without closing any page.
     */
    @ReactMethod
    public void setPageResult(String params) {
        GSBaseConstants.setPageResult(params);
    }

    @ReactMethod
    public void refreshCorrectResult(String params) {
        LogUtil.d("ReactMethod===refreshCorrectResult");
        // Posts a RefreshH5Event whose msg is "refreshCorrectResult" on the default EventBus; the
        // params argument is not included.
        RefreshH5Event refreshH5Event = new RefreshH5Event();
        refreshH5Event.setMsg("refreshCorrectResult");
        EventBus.getDefault().post(refreshH5Event);
    }

    /**
     * content is JSON with type, params, title, desc and val fields. Types "0" and "1" use val as
     * the description as it is, type "2" strips the PNG data-URI prefix, and any other type leaves
     * the description unset.
     */
    @ReactMethod
    public void shareToWeChat(String content, final Callback callback) {
        try {
            final GSBaseActivity activity = GSBaseApplication.getApplication().getCurrentActivity();
            boolean avilible = AppInfo.isWeixinAvilible(activity);
            // When WeChat is not installed, a toast is shown and nothing is parsed or launched.
            if (!avilible) {
                ToastUtil.show(activity, "没有安装微信，请安装微信");
                return;
            }
            JSONObject json = JSONObject.parseObject(content);
            ShareBean shareBean = new ShareBean();
            String type = json.getString("type");
            shareBean.setType(type);
            String params = json.getString("params");
            shareBean.setContext(params);
            String title = json.getString("title");
            shareBean.setTitle(title);
            String desc = json.getString("desc");
            shareBean.setDesc(desc);
            if (TextUtils.equals("0", type)) {
                String val = json.getString("val");
                shareBean.setDescription(val);
            } else if (TextUtils.equals("1", type)) {
                String val = json.getString("val");
                shareBean.setDescription(val);
            } else if (TextUtils.equals("2", type)) {
                String val = json.getString("val");
                // For example, "data:image/png;base64,ABC" becomes "ABC"; a missing val makes this
                // line throw.
                String realShareBase64Value = val.replace("data:image/png;base64,", "");
                shareBean.setDescription(realShareBase64Value);
            } else if (TextUtils.equals("3", type)) {
            }
            // The bean is placed in Constants before the activity starts, and the intent itself
            // carries only EXTRA_SHARE_FROM.
            Constants.setShareBean(shareBean);
            // React methods run on a bridge thread, so starting the activity is posted to the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, WXEntryActivity.class);
                    intent.putExtra("EXTRA_SHARE_FROM", "SHARE_FROM_H5");
                    // This local hides the outer activity and is read again when the runnable
                    // executes, so the result goes to whichever activity is current at that
                    // moment.
                    GSBaseActivity activity = GSBaseApplication.getApplication().getCurrentActivity();
                    activity.startActivityForResult(intent, REQUESTCODE_SHARE);
                }
            });
        } catch (Exception e) {
            // Any exception, such as unparsable content, is logged and dropped, and the callback
            // is not invoked.
            LOGGER.log(getClass().getSimpleName(), e);
        }
    }
}
