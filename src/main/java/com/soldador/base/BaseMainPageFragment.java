/*
 * Hosts a Weex page inside a view group that subclasses supply, and passes fragment lifecycle
 * events on to the current Weex instance. A Weex instance is created in onCreate and replaced on
 * every loadWXPage call. The fragment registers itself as that instance's render listener, so
 * onViewCreated swaps the rendered view into the container. Subclasses must call setContainer
 * before renderPageByURL or loadWXPage, because both use that container. Network requests are
 * wrapped so that results reach onRequestSuccess or onRequestError only while the host activity is
 * alive and not finishing.
 */
package com.soldador.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.soldador.application.StatisticsDictionary;
import com.soldador.bean.TeacherInfoModel;
import com.soldador.teacher.base.net.GSHttpResponse;
import com.soldador.teacher.base.net.IService;
import com.soldador.teacher.base.net.callback.GSBusinessRequest;
import com.soldador.teacher.base.net.callback.GSRequest;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.util.AssertUtil;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.RenderHtmlUtil;
import com.soldador.util.SVProgressHUD;
import com.soldador.util.Utils;
import com.solvadex.utils.net.NetworkUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMainPageFragment extends BaseFragment implements IWXRenderListener {

    public static final String SAVE_BUNDLE_URL = "url";
    /**
     * Passed as the request tag to GSRequest.startRequest for every request started here.
     */
    protected String TAG = "BaseActivity";
    /**
     * 是否请求渲染成功
     */
    protected boolean renderSuccess = false;
    protected SharedPreferences userInfo;
    protected TeacherInfoModel teacherInfo;
    protected Handler mHandler;
    protected Context mContext;
    protected WXSDKInstance mInstance;

    protected ViewGroup mContainer;
    protected String mUrl;
    /**
     * Makes lazyLoad run at most once, on the first visible hint that arrives after the view
     * exists.
     */
    private boolean isFirstVisible = true;
    /**
     * Error view shown when the device is offline; it is kept so that a repeated offline attempt
     * removes the old one before adding a new one.
     */
    View mask;

    public boolean isFirstVisible() {
        return isFirstVisible;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Handler() binds to the looper of the thread calling onAttach, which is the main thread
        // for fragment callbacks.
        mHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance must exist before onActivityCreate is called on the next line.
        createWeexInstance();
        mInstance.onActivityCreate();

        userInfo = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        teacherInfo = Utils.getUserInfoFromSP(mContext);
        // A page-view log is sent only when arguments exist; the page id is looked up from the
        // "url" argument.
        if (!ObjectUtils.isEmpty(getArguments())) {
            String pageId = StatisticsDictionary.getWebPageId(getArguments().getString("url"));
            GSStatisticUtil.collectPageLog(pageId);

        }
    }

    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    //ViewPager + Fragment实现懒加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the hint arrives before the view exists, lazyLoad is skipped and isFirstVisible stays
        // true, so a later visible hint still triggers it.
        if (getUserVisibleHint() && getView() != null) {
            if (isFirstVisible) {
                lazyLoad();
                isFirstVisible = false;
            }
        }
    }

    protected void lazyLoad() {

    }

    protected void createWeexInstance() {
        // Destroys any previous instance first, so only the newest instance reports to this
        // fragment.
        destroyWeexInstance();
        mInstance = new WXSDKInstance(mContext);
        mInstance.registerRenderListener(this);
    }

    protected void destroyWeexInstance() {
        if (mInstance != null) {
            // The listener is cleared before destroy so the old instance stops calling back into
            // this fragment.
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    protected void renderPageByURL(String url) {
        renderPageByURL(url, null);
    }

    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Renders into the container with width and height -1 and the APPEND_ASYNC strategy; the
     * public overload passes null init data.
     */
    private void renderPageByURL(String url, String jsonInitData) {
        AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
        Map<String, Object> mapOption = new HashMap<>();
        mapOption.put("bundleUrl", url);
        mInstance.setTrackComponent(true);
        mInstance.renderByUrl(getPageName(), url, mapOption, jsonInitData, -1, -1, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    protected final void setContainer(ViewGroup mContainer) {
        this.mContainer = mContainer;
    }

    protected final ViewGroup getContainer() {
        return mContainer;
    }

    protected void loadWXPage(final String url) {
        LogUtil.i("frond_end_url:" + url);
        // Falls back to getContext and then getActivity, and returns silently if neither gives a
        // context.
        if (mContext == null) {
            mContext = getContext();
        }
        if (mContext == null) {
            mContext = getActivity();
        }

        if (mContext == null) {
            return;
        }
        // Only the exact empty string is rejected here, with a toast.
        if ("".equals(url)) {
            SVProgressHUD.showInfoWithStatus(mContext, "url为空");
            return;
        }
        createWeexInstance();
        final RenderContainer renderContainer = new RenderContainer(mContext);
        // Offline branch: shows the HUD, replaces any earlier error mask with a freshly inflated
        // one whose click retries the same url, and returns without rendering.
        if (!NetworkUtil.isConnected(mContext)) {
            SVProgressHUD.showOneSecond(mContext);
            if (mask != null) {
                mContainer.removeView(mask);
            }
            mask = getActivity().getLayoutInflater().inflate(R.layout.include_error_ui, mContainer, false);
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadWXPage(url);
                }
            });
            mContainer.addView(mask);
            mask.setVisibility(View.VISIBLE);
            return;
        }
        // Online branch: attaches an empty render container and hands the actual rendering to
        // RenderHtmlUtil, along with userInfo and the page name.
        mContainer.addView(renderContainer);
        mInstance.setRenderContainer(renderContainer);
        mInstance.setBundleUrl(url);
        mInstance.setTrackComponent(true);
        AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
        RenderHtmlUtil.INSTANCE.generateHtml(url, mContext, userInfo, mInstance,getPageName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every lifecycle forward is null-checked because destroyWeexInstance can leave mInstance
        // null.
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null) {
            // Clears the container before adding the Weex root view, which also removes any error
            // mask or placeholder render container left by loadWXPage.
            mContainer.removeAllViews();
            mContainer.addView(view);
        }

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        renderSuccess = true;
        LogUtil.i("weexRender success " + getPageName());

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Only the message is logged; errCode is not used.
        LogUtil.i("weexRender error " + msg);
    }

    public static void setJsCallBack(JSCallback jsCallBack) {

    }

    /**
     * Empty here; subclasses may override it.
     */
    public void refreshUI(String url) {

    }

    /**
     * Overloads default params to null and requestCode to 0.
     */
    public void startRequest(IService service) {
        startRequest(service, null);
    }

    public void startRequest(IService service, Map<String, String> params) {
        startRequest(service, params, 0);
    }

    public void startRequest(IService service, Map<String, String> params, int requestCode) {
        GSBusinessRequest businessRequest = new GSBusinessRequest() {
            @Override
            public void onSuccess(GSBusinessRequest request, IService service, int requestCode, GSHttpResponse response) {
                // 判断当前 Activity 宿主不为空
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response.isSuccess()) {
                    onRequestSuccess(request, requestCode, response);
                } else if (TextUtils.equals(response.errorCode, "G_10002")) {

                } else {
                    onRequestError(request, requestCode, response.errorMessage);
                }
            }

            @Override
            public void onError(GSBusinessRequest request, IService service, int requestCode, String message) {
                // 判断当前 Activity 宿主不为空
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                onRequestError(request, requestCode, message);
            }
        };
        // These values are stored on the request so subclass hooks can tell which call answered,
        // through isSameRequest.
        businessRequest.service = service;
        businessRequest.requestCode = requestCode;
        businessRequest.requestParams = params;
        // The URL and HTTP method both come from the service; params may be null when the
        // one-argument overload is used.
        GSRequest.startRequest(service.getUrl(), service.getMethod(), params, TAG, businessRequest);
    }

    protected void onRequestSuccess(GSBusinessRequest request, int requestCode, GSHttpResponse response) {
    }

    protected void onRequestError(GSBusinessRequest request, int requestCode, String message) {
    }

    /**
     * Compares services by reference; a null request always returns false.
     */
    protected boolean isSameRequest(GSBusinessRequest request, IService service) {
        if (request == null) {
            return false;
        } else {
            return request.service == service;
        }
    }

    /**
     * Also requires the request code to match. For example, two calls to the same service with
     * codes 1 and 2 return true only for the request whose code equals requestCode.
     */
    protected boolean isSameRequest(GSBusinessRequest request, IService service, int requestCode) {
        if (request == null) {
            return false;
        } else {
            return (request.service == service) && (request.requestCode == requestCode);
        }
    }
}
