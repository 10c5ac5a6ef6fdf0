/*
 * Weex module that gives scripts runtime helpers: reloading the page from a bundle URL, returning
 * the current page's parameters, forwarding a string to a callback registered for a WebView
 * bridge, uploading an image file and running a network fetch. Most methods read the hosting
 * activity or the Weex instance and answer through a script callback. Uploads and fetches finish
 * asynchronously, through a listener or a posted task.
 */
package com.soldador.weex.module;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.soldador.application.Constants;
import com.soldador.base.BaseWebActivity;
import com.soldador.schoolmaster.ui.MasterMainActivity;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.main.MainActivity;
import com.soldador.teacherapp.native_hwk.HomeWorkActivity;
import com.soldador.teacherapp.rn.RequestUtil;
import com.soldador.util.upload.Upload;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.solvadex.utils.LOGGER;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

import org.json.JSONException;

public class WXGSRuntimeModule extends GSWXModule {

    /**
     * 刷新页面
     */
    @JSMethod(uiThread = true)
    public void refresh(String str) {
        // The instance is refreshed with the new bundleUrl option first, then rendered again from
        // the same URL under the page name "wxmodule" with the append-async strategy.
        LogUtil.e("ttttttstr:"+str);
        HashMap<String, Object> options = new HashMap<>();

        options.put("bundleUrl", str);
        mWXSDKInstance.refreshInstance(options);

        mWXSDKInstance.renderByUrl("wxmodule",str, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Answers with the page parameters of the activity that hosts the page: the shared
     * Constants.mPageParam for the two main activities, otherwise the parsed getPageParam() string
     * of a BaseWebActivity or HomeWorkActivity. A null callback, no current activity or any other
     * activity type means nothing is invoked.
     */
    @JSMethod(uiThread = true)
    public void getCurrentParams(JSCallback cb){
        LogUtil.d("getCurrentParams");
        if (cb != null) {
            if (getCurrentActivity() == null)
                return;

            if (getCurrentActivity() instanceof MainActivity || getCurrentActivity() instanceof MasterMainActivity) {
                cb.invoke(Constants.mPageParam);
            } else if (getCurrentActivity() instanceof BaseWebActivity) {
                BaseWebActivity activity = (BaseWebActivity) getCurrentActivity();
                JSONObject args = JSONObject.parseObject(activity.getPageParam());

                cb.invoke(args);
            } else if (getCurrentActivity() instanceof HomeWorkActivity) {
                HomeWorkActivity activity = (HomeWorkActivity) getCurrentActivity();
                JSONObject args = JSONObject.parseObject(activity.getPageParam());
                cb.invoke(args);
            }
        }
    }

    /**
     * 解析颜色参数，并返回当前页面参数
     */
    @JSMethod(uiThread = true)
    public void gsSetBackgroundColor(String str, JSCallback callback) {

        // The cast requires the Weex context to be a BaseWebActivity. The reply is the parsed
        // current page parameters, sent only after all four colour fields parse as integers.
        BaseWebActivity context = (BaseWebActivity) mWXSDKInstance.getContext();
        String pageParam = context.getPageParam();
        JSONObject obj=JSONObject.parseObject(str);
        Integer.toHexString(Integer.parseInt(obj.getString("red")));
        Integer.toHexString(Integer.parseInt(obj.getString("green")));
        Integer.toHexString(Integer.parseInt(obj.getString("blue")));
        Integer.toHexString(Integer.parseInt(obj.getString("alpha")));

        callback.invoke(JSONObject.parseObject(pageParam));
    }

    /**
     * Looks up the bridge callback registered under the id cb in the instance's JsCallBackMap and
     * passes str to it; a missing map, an empty id or an unknown id is ignored without a reply.
     */
    @JSMethod(uiThread = true)
    public void webviewWeex(String str, String cb){
        if(mWXSDKInstance.JsCallBackMap != null && cb != null && !"".equals(cb)) {
            CallBackFunction function = mWXSDKInstance.JsCallBackMap.get(cb);
            if(function != null) {
                function.onCallBack(str);
            }
        }
    }

    /**
     * Runs off the UI thread. Reads the upload fields from a JSON string and uses the business key
     * "ST" when none is given. On success it returns the server response JSON with the local image
     * name added as "name"; an upload error returns the plain string "WX_FAILED".
     */
    @JSMethod(uiThread = false)
    public void uploadPicToQiniu(String upload, JSCallback callback) {
        try {
            final org.json.JSONObject obj = new org.json.JSONObject(upload);
            // getString throws JSONException when uploadImgName is missing. The outer catch logs
            // it and reports "WX_FAILED" to the callback.
            final String uploadImgName = obj.getString("uploadImgName");

            String business = obj.optString("uploadBusinessKey");
            if (TextUtils.isEmpty(business)) {
                business = "ST";
            }
            String uploadToken = obj.optString("uploadToken");

            Upload.upload(business, uploadToken, uploadImgName, true, false, new Upload.UploadListener() {
                @Override
                public void uploadSuccess(String response) {
                    if (callback != null) {
                        // If the response is not valid JSON, the error is logged and no reply is
                        // sent, unlike uploadError, which replies "WX_FAILED".
                        org.json.JSONObject data = null;
                        try {
                            data = new org.json.JSONObject(response);
                            data.put("name", uploadImgName);
                        } catch (JSONException e) {
                            LOGGER.log(this.getClass().getSimpleName(),e);
                        }
                        if (data != null) {
                            callback.invoke(data.toString());
                        }
                    }
                }

                @Override
                public void uploadError() {
                    if (callback != null) {
                        callback.invoke("WX_FAILED");
                    }
                }
            });
        } catch (JSONException e) {
            LOGGER.log(this.getClass().getSimpleName(),e);
            if (callback != null) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    public void getWebPageScreenShot() {
        WebView webView = null;
        if (getCurrentActivity() != null && getCurrentActivity() instanceof BaseWebActivity) {
            BaseWebActivity activity = (BaseWebActivity)getCurrentActivity();
            webView = activity.getWebView();
        }
        if (webView == null) {
            return;
        }

        webView.getContentHeight();
    }

    /**
     * Posts the fetch to the Looper of the thread this bridge call runs on, and new Handler()
     * throws if that thread has no Looper. RequestUtil.fetch then settles through resolve or
     * reject.
     */
    @JSMethod(uiThread = false)
    public void gsFetch(final String params, final JSCallback resolve, final JSCallback reject) {
        Handler handler = new Handler();
        handler.post(()->{
            RequestUtil.fetch(params,resolve,reject);
        });
    }
}
