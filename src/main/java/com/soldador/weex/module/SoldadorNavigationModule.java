/*
 * Serves Weex scripts' navigation calls: opening and closing pages, returning page results, and
 * editing the native title bar. Page opens go through push, which may store or fire the script
 * callback depending on the current activity, and then pushInner picks one of two host activities
 * from the url. Most nav bar calls first offer the JSON to the engine-wide nav bar setter from
 * WXSDKEngine and report WX_SUCCESS or WX_FAILED depending on whether it accepted. Some calls
 * instead store the callback in static fields of fragments. Page results are written to Constants
 * rather than returned to the caller.
 */
package com.soldador.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.soldador.application.Constants;
import com.soldador.base.BaseMainPageFragment;
import com.soldador.base.BaseWebActivity;
import com.soldador.schoolmaster.ui.MasterMainActivity;
import com.soldador.schoolmaster.ui.data.DataDoubleFragment;
import com.soldador.schoolmaster.ui.data.DataInsFragment;
import com.soldador.schoolmaster.ui.data.DataTeacherFragment;
import com.soldador.schoolmaster.ui.data.DataThreeFragment;
import com.soldador.teacherapp.hy.SecondDegradeActivity;
import com.soldador.teacherapp.hy.SecondNormalActivity;
import com.soldador.teacherapp.main.MainActivity;
import com.solvadex.utils.LOGGER;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.utils.WXLogUtils;

public class SoldadorNavigationModule extends GSWXModule {
    /**
     * Keys and values for the result map built by close; the MSG_ values also serve as the plain
     * result string sent by setNavBarHidden.
     */
    public static final String CALLBACK_MESSAGE = "message";
    public static final String CALLBACK_RESULT = "result";
    public static final String MSG_SUCCESS = "WX_SUCCESS";
    public static final String MSG_FAILED = "WX_FAILED";
    public static final String MSG_PARAM_ERR = "WX_PARAM_ERR";
    private static final String TAG = "Navigator";
    /**
     * Re-serialises the script's object so that it follows the same string path as a direct push
     * call; only the success callback is carried along.
     */
    @JSMethod(uiThread = true)
    public void open(JSONObject obj, JSCallback success, JSCallback error){
        push(obj.toJSONString(),success);
    }
    /**
     * On an Activity context the page finishes and success gets an empty map. Otherwise the
     * callback variable is swapped to error, which receives the failure map, so at most one of the
     * two is invoked.
     */
    @JSMethod(uiThread = true)
    public void close(JSONObject obj, JSCallback success, JSCallback error) {
        JSONObject resultMap = new JSONObject();
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).finish();
        } else {
            resultMap.put(CALLBACK_RESULT, MSG_FAILED);
            resultMap.put(CALLBACK_MESSAGE, "Close page failed.");
            success=error;
        }

        if (success != null) {
            success.invoke(resultMap);
        }
    }

    /**
     * The callback is set up before the new page starts. A BaseWebActivity keeps it through
     * setPushCallback, while MainActivity or MasterMainActivity get an immediate "SUCCESS". With
     * any other current activity the callback is not invoked here.
     */
    @JSMethod(uiThread = true)
    public void push(String json, JSCallback jsCallback) {
        if(getCurrentActivity()!=null&&getCurrentActivity() instanceof BaseWebActivity){
            ((BaseWebActivity)getCurrentActivity()).setPushCallback(jsCallback);
        }
        if(jsCallback!=null&&getCurrentActivity()!=null&&(getCurrentActivity() instanceof MainActivity || getCurrentActivity() instanceof MasterMainActivity)){
            jsCallback.invoke("SUCCESS");
        }
        // pushInner needs a non-null current activity to start the new page from.
        pushInner(getCurrentActivity(), json);
    }
    /**
     * Reads url from the JSON and picks the host. A url containing "web.js" anywhere, such as
     * "pages/web.js?id=3", opens SecondDegradeActivity, and any other url opens
     * SecondNormalActivity. Both hosts get the url and the whole JSON as the "data" extra. The
     * JSON must parse to an object that has a url key.
     */
    private void pushInner(final Activity activity, final String json) {
        String url = JSONObject.parseObject(json).getString("url");
        if (url.contains("web.js")) {
            Intent intent = new Intent(activity, SecondDegradeActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("data", json);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, SecondNormalActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("data", json);
            activity.startActivity(intent);
        }
    }
    @JSMethod(uiThread = true)
    public void pop(String json, JSCallback jsCallback){
        // The result is saved before either close path, so it is stored even when the nav bar
        // setter handles the pop itself.
        Constants.setPageResult(json);
        // The engine-wide setter gets the first chance; if it returns true, this module does not
        // finish the activity.
        if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().pop(json)) {
            if (jsCallback != null) {
                jsCallback.invoke("WX_SUCCESS");
            }
            return;
        }
        // Success is reported before finish. On a non-Activity context nothing happens and the
        // callback is not invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            if (jsCallback != null) {
                jsCallback.invoke("WX_SUCCESS");
            }
            ((Activity) mWXSDKInstance.getContext()).finish();
        }
    }

    /**
     * Writes to the same store as pop but leaves the page open.
     */
    @JSMethod(uiThread = true)
    public void setPageResult(String json){
        Constants.setPageResult(json);
    }
    /**
     * Succeeds only when json is non-empty, a setter is registered and the setter accepts the
     * item; every other case reports WX_FAILED. The left, more and clear variants below follow the
     * same pattern, except that the clear ones pass json on even when it is empty.
     */
    @JSMethod(uiThread = true)
    public void setNavBarRightItem(String json, JSCallback jsCallback) {
        if (!TextUtils.isEmpty(json) && WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().setNavBarRightItem(json, jsCallback)) {
            if (jsCallback != null) {
                jsCallback.invoke("WX_SUCCESS");
            }
            return;
        }
        if (jsCallback != null) {
            jsCallback.invoke("WX_FAILED");
        }
    }

    @JSMethod(uiThread = true)
    public void setNavBarRightButton(String json, JSCallback jsCallback) {
        if (!TextUtils.isEmpty(json) && WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().setNavBarRightButton(json, jsCallback)) {
            if (jsCallback != null) {
                jsCallback.invoke("WX_SUCCESS");
            }
            return;
        }
        // When the setter does not take the button, the callback is stored in a static slot of
        // BaseMainPageFragment instead of being told WX_FAILED.
        BaseMainPageFragment.setJsCallBack(jsCallback);
    }

    /**
     * json is ignored and the callback is stored on DataThreeFragment's companion. The three
     * variants below differ only in which fragment receives it: DataInsFragment,
     * DataTeacherFragment or DataDoubleFragment.
     */
    @JSMethod(uiThread = true)
    public void gsmasterDisCoverLayer(String json, JSCallback jsCallback) {
        Log.e("tag","12121212");
        DataThreeFragment.Companion.setJsCallBack(jsCallback);
    }

    @JSMethod(uiThread = true)
    public void gsmasterDisCoverLayerr(String json, JSCallback jsCallback) {
        Log.e("tag","12121212");
        DataInsFragment.Companion.setJsCallBack(jsCallback);
    }

    @JSMethod(uiThread = true)
    public void gsmasterDisCoverLayerrr(String json, JSCallback jsCallback) {
        Log.e("tag","12121212");
        DataTeacherFragment.Companion.setJsCallBack(jsCallback);
    }

    @JSMethod(uiThread = true)
    public void gsmasterDisCoverLayerrrr(String json, JSCallback jsCallback) {
        Log.e("tag","12121212");
        DataDoubleFragment.Companion.setJsCallBack(jsCallback);
    }

    @JSMethod(uiThread = true)
    public void clearNavBarRightItem(String json, JSCallback jsCallback) {
        if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().clearNavBarRightItem(json)) {
            if (jsCallback != null) {
                jsCallback.invoke("WX_SUCCESS");
            }
            return;
        }
        if (jsCallback != null) {
            jsCallback.invoke("WX_FAILED");
        }
    }

    @JSMethod(uiThread = true)
    public void setNavBarLeftItem(String json, JSCallback jsCallback) {
        if (!TextUtils.isEmpty(json) && WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().setNavBarLeftItem(json, jsCallback)) {
            if (jsCallback != null) {
                jsCallback.invoke("WX_SUCCESS");
            }
            return;
        }
        if (jsCallback != null) {
            jsCallback.invoke("WX_FAILED");
        }
    }
    /**
     * Hands json and the callback to the setter; whatever the setter returns, this method itself
     * never invokes the callback.
     */
    @JSMethod(uiThread = true)
    public void setNavBarLeftButton(String json, JSCallback jsCallback) {
        if (!TextUtils.isEmpty(json) && WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().setNavBarLeftButton(json, jsCallback)) {

        }
    }
    @JSMethod(uiThread = true)
    public void clearNavBarLeftItem(String json, JSCallback jsCallback) {
        if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().clearNavBarLeftItem(json)) {
            if (jsCallback != null) {
                jsCallback.invoke("WX_SUCCESS");
            }
            return;
        }
        if (jsCallback != null) {
            jsCallback.invoke("WX_FAILED");
        }
    }

    /**
     * The setter receives only json here, so the callback is invoked by this method alone.
     */
    @JSMethod(uiThread = true)
    public void setNavBarMoreItem(String json, JSCallback jsCallback) {
        if (!TextUtils.isEmpty(json) && WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().setNavBarMoreItem(json)) {
            if (jsCallback != null) {
                jsCallback.invoke("WX_SUCCESS");
            }
            return;
        }
        if (jsCallback != null) {
            jsCallback.invoke("WX_FAILED");
        }
    }
    @JSMethod(uiThread = true)
    public void clearNavBarMoreItem(String json, JSCallback jsCallback) {
        if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().clearNavBarMoreItem(json)) {
            if (jsCallback != null) {
                jsCallback.invoke("WX_SUCCESS");
            }
            return;
        }
        if (jsCallback != null) {
            jsCallback.invoke("WX_FAILED");
        }
    }

    /**
     * Only the setter sees the callback, and this method never invokes it. Exceptions from the
     * setter are logged rather than passed back to the bridge.
     */
    @JSMethod(uiThread = true)
    public void setNavBarTitle(String json, JSCallback success) {
        try {
            if (!TextUtils.isEmpty(json) && WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().setNavBarTitle(json, success)) {
                return;
            }
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
    }

    /**
     * Runs off the UI thread, unlike the other methods, and answers through WXBridgeManager using
     * the callback id string. Json {"hidden":1} hides the action bar and {"hidden":0} shows it; a
     * parse error or a refused change sends WX_FAILED.
     */
    @JSMethod
    public void setNavBarHidden(String json, String callback) {
        String result = MSG_FAILED;

        try {
            int status = JSON.parseObject(json).getInteger("hidden");
            if (changeVisibilityOfActionBar(mWXSDKInstance.getContext(), status)) {
                result = MSG_SUCCESS;
            }


        } catch (JSONException e) {
            WXLogUtils.e(TAG, WXLogUtils.getStackTrace(e));
        }
        // Sent on every path that gets past parsing, with WX_FAILED as the default result.
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, result);
    }

    /**
     * Null json or a null parse result is ignored. Otherwise index and the whole object go to
     * MainActivity.selectTable, and on any other current activity nothing happens. The success
     * callback is not used.
     */
    @JSMethod(uiThread = true)
    public void onMainPageTableBarChanged(String json, JSCallback success) {
        if(json==null){
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(json);
        if(jsonObject!=null){
            int index = jsonObject.getInteger("index");
            if(getCurrentActivity()!=null&&getCurrentActivity() instanceof MainActivity){
                ((MainActivity)getCurrentActivity()).selectTable(index,jsonObject);
            }
        }
    }

    /**
     * Returns true only when an action bar exists and status is 0 or 1. The AppCompat class is
     * looked up by name so that builds without it fall through to the platform ActionBar. The
     * checks read the instance context, not the context parameter.
     */
    private boolean changeVisibilityOfActionBar(Context context, int status) {
        boolean hasAppCompat = false;
        try {
            Class.forName("androidx.appcompat.app.AppCompatActivity");
            hasAppCompat = true;
        } catch (ClassNotFoundException e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }

        // The AppCompat path is tried first; a plain Activity uses the framework ActionBar with
        // the same status mapping.
        if (hasAppCompat && mWXSDKInstance.getContext() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) mWXSDKInstance.getContext()).getSupportActionBar();
            if (null == actionBar) {
                return false;
            }
            switch (status) {
                case 0:  // show
                    actionBar.show();
                    break;
                case 1:  // hidden
                    actionBar.hide();
                    break;
                // Any other status, for example 2, leaves the bar unchanged and reports failure.
                default:
                    return false;
            }
        } else if (mWXSDKInstance.getContext() instanceof Activity) {
            android.app.ActionBar actionBar = ((Activity) mWXSDKInstance.getContext()).getActionBar();
            if (null == actionBar) {
                return false;
            }
            switch (status) {
                case 0:  // show
                    actionBar.show();
                    break;
                case 1:  // hidden
                    actionBar.hide();
                    break;
                default:
                    return false;
            }
        } else {
            // Contexts that are not activities have no action bar to change.
            return false;
        }

        return true;
    }
}
