package com.soldador.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.util.AssertUtil;
import com.soldador.util.RenderHtmlUtil;
import com.soldador.util.SVProgressHUD;
import com.soldador.util.net.NetUtils;
import com.solvadex.base.GSBaseConstants;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens that host one H5/Weex page (mUrl, with its page parameters mPageParam) in
 * the container a subclass passes to setContainer. The Weex instance follows the screen's
 * lifecycle. A page pushed from this one through the navigator hands its result back: the push
 * callback is answered with the page result when this screen shows again. Subclasses receive
 * EventBus events.
 */
public abstract class BaseWebActivity extends BaseActivity implements IWXRenderListener {

    protected String TAG = "BaseWebActivity";
    protected WXSDKInstance mInstance;
    protected ViewGroup mContainer;
    protected String mUrl;
    /**
     * The page parameters as JSON text, read by the page through getCurrentParams.
     */
    protected String mPageParam;
    private JSCallback mPushCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        createWeexInstance();
        mInstance.onActivityCreate();
    }

    protected void createWeexInstance() {
        destroyWeexInstance();
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
    }

    protected void destroyWeexInstance() {
        if (mInstance != null) {
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    protected final void setContainer(ViewGroup container) {
        mContainer = container;
    }

    protected final ViewGroup getContainer() {
        return mContainer;
    }

    public String getPageParam() {
        return mPageParam;
    }

    /**
     * Keeps the callback of a page push made from this screen; it is answered once, with the page
     * result, when this screen resumes.
     */
    public void setPushCallback(JSCallback callback) {
        mPushCallback = callback;
    }

    /**
     * The web view the page is shown in, or null while none is on screen.
     */
    public WebView getWebView() {
        return findWebView(mContainer);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Renders url into the container with a fresh Weex instance. Offline, an error view is shown
     * instead; tapping it tries again.
     */
    protected void loadWXPage(final String url) {
        LogUtil.i(TAG + " load url:" + url);
        if ("".equals(url)) {
            SVProgressHUD.showInfoWithStatus(this, "url为空");
            return;
        }
        AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
        createWeexInstance();
        if (!NetUtils.isNetworkConnected(this)) {
            SVProgressHUD.showOneSecond(this);
            View errorView = getLayoutInflater().inflate(R.layout.include_error_ui, mContainer, false);
            errorView.setOnClickListener(v -> {
                mContainer.removeView(v);
                loadWXPage(url);
            });
            mContainer.addView(errorView);
            return;
        }
        RenderContainer renderContainer = new RenderContainer(this);
        mContainer.addView(renderContainer);
        mInstance.setRenderContainer(renderContainer);
        mInstance.setBundleUrl(url);
        mInstance.setTrackComponent(true);
        RenderHtmlUtil.INSTANCE.generateHtml(url, this, userInfo, mInstance, getPageName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
        if (mPushCallback != null) {
            JSCallback callback = mPushCallback;
            mPushCallback = null;
            callback.invoke(GSBaseConstants.getPageResult());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        destroyWeexInstance();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        LogUtil.i("weexRender success " + getPageName());
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogUtil.i("weexRender error " + errCode + " " + msg);
    }
}
