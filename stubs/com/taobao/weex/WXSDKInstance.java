/*
 * Stand-in for the Weex engine's WXSDKInstance (com.taobao.weex, not served by Maven Central).
 * There is no JavaScript runtime, so nothing is drawn and global events reach no page. A render
 * call still goes through the steps its listener expects, on the main thread: for a non-empty
 * template or url, onViewCreated with the render container (or a new empty one), then
 * onRenderSuccess with the width and height given; otherwise onException. refreshInstance
 * answers onRefreshSuccess. A destroyed instance reports nothing. The modules a page calls are made
 * once per instance and bound to it (module), and the screen's results are handed on to them.
 */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** Bridge callbacks that pages hand to native code, by callback id. */
    public Map<String, CallBackFunction> JsCallBackMap = new HashMap<>();

    private final Context mContext;
    private final String mInstanceId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener mRenderListener;
    private RenderContainer mRenderContainer;
    private View mContainerView;
    private String mBundleUrl;
    private boolean mTrackComponent;
    private int mWidth;
    private int mHeight;
    private boolean mDestroyed;
    private final Map<Class<?>, WXModule> mModules = new LinkedHashMap<>();

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(NEXT_ID.getAndIncrement());
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /** The view handed to onViewCreated, or null before a render. */
    public View getContainerView() {
        return mContainerView;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public void setBundleUrl(String url) {
        mBundleUrl = url;
    }

    public void setTrackComponent(boolean trackComponent) {
        mTrackComponent = trackComponent;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       int width, int height, WXRenderStrategy flag) {
        renderInner(template, "empty template", width, height);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            int width, int height, WXRenderStrategy flag) {
        if (url != null && !url.isEmpty()) {
            mBundleUrl = url;
        }
        renderInner(url, "empty bundle url", width, height);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        renderByUrl(pageName, url, options, jsonInitData, -1, -1, flag);
    }

    public void refreshInstance(Map<String, Object> data) {
        mHandler.post(() -> {
            if (!mDestroyed && mRenderListener != null) {
                mRenderListener.onRefreshSuccess(this, mWidth, mHeight);
            }
        });
    }

    /** No page runs to receive the event. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    /** The page's module of that type: made and bound to this instance on the page's first call to it. */
    public <T extends WXModule> T module(Class<T> type) throws ReflectiveOperationException {
        WXModule module = mModules.get(type);
        if (module == null) {
            module = type.getDeclaredConstructor().newInstance();
            module.mWXSDKInstance = this;
            mModules.put(type, module);
        }
        return type.cast(module);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        mRenderListener = null;
        mContainerView = null;
        JsCallBackMap.clear();
        mModules.clear();
    }

    private void renderInner(String source, String emptyMessage, int width, int height) {
        mWidth = width;
        mHeight = height;
        mHandler.post(() -> {
            IWXRenderListener listener = mRenderListener;
            if (mDestroyed || listener == null) {
                return;
            }
            if (source == null || source.isEmpty()) {
                listener.onException(this, "wx_render_error", emptyMessage);
                return;
            }
            View view = mRenderContainer != null ? mRenderContainer : new RenderContainer(mContext);
            mContainerView = view;
            listener.onViewCreated(this, view);
            listener.onRenderSuccess(this, width, height);
        });
    }
}
