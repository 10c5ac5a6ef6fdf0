package com.solvadex;

import com.lzy.okgo.request.base.Request;
import com.solvadex.base.BaseTaskSwitch;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConfigManager;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.base.log.LogUtil;
import com.solvadex.net.ICallbackErrorListener;
import com.solvadex.net.interceptor.Interceptor;

/**
 * Set-up of the base library, configured once at process start through a chain of config calls
 * (SDKConfig.initLib). It keeps what the app hands in; the network layer (GSRequest and its
 * callbacks) reads the interceptors, the error listener and the request header from here.
 */
public class InitBaseLib {

    /**
     * Adds the app's headers to every request just before it is sent.
     */
    public interface IRequestHeader {
        void setRequestHeader(Request request);
    }

    private static final InitBaseLib sInstance = new InitBaseLib();

    private GSBaseConfigManager mConfigManager = new GSBaseConfigManager();
    private Interceptor.RequestInterceptor mRequestInterceptor;
    private Interceptor.ResponseInterceptor mResponseInterceptor;
    private Interceptor.CustomInterceptor mCustomInterceptor;
    private ICallbackErrorListener mCallbackErrorListener;
    private IRequestHeader mRequestHeader;

    private InitBaseLib() {
    }

    public static InitBaseLib getInstance() {
        return sInstance;
    }

    /**
     * Environment settings (release build or not, update server). Null keeps the default, which
     * follows GSBaseConstants.isDebug.
     */
    public InitBaseLib configMockManager(GSBaseConfigManager configManager) {
        if (configManager != null) {
            mConfigManager = configManager;
        }
        return this;
    }

    /**
     * Runs constants.init with the Application, which fills device info and the cached bundle
     * versions. Null skips it.
     */
    public InitBaseLib configConstants(GSBaseConstants constants) {
        if (constants != null) {
            constants.init(GSBaseApplication.getApplication());
        }
        return this;
    }

    /**
     * Listener told when the app goes to the background and comes back; null removes it.
     */
    public InitBaseLib configTaskSwitch(BaseTaskSwitch.OnTaskSwitchListener listener) {
        BaseTaskSwitch.getInstance().setOnTaskSwitchListener(listener);
        return this;
    }

    /**
     * Would hand the album picker (com.yanzhenjie.album) its image loader. The picker is not part
     * of this build, so there is nothing to configure yet.
     */
    public InitBaseLib configAlbum() {
        LogUtil.i("InitBaseLib: album picker not present, nothing to configure");
        return this;
    }

    /**
     * Interceptors applied to every request before sending and to every JSON response before
     * callbacks see it.
     */
    public InitBaseLib configNetInterceptor(Interceptor.RequestInterceptor requestInterceptor,
                                           Interceptor.ResponseInterceptor responseInterceptor) {
        mRequestInterceptor = requestInterceptor;
        mResponseInterceptor = responseInterceptor;
        return this;
    }

    /**
     * okhttp-level interceptor added to the HTTP client.
     */
    public InitBaseLib configCustomInterceptor(Interceptor.CustomInterceptor customInterceptor) {
        mCustomInterceptor = customInterceptor;
        return this;
    }

    /**
     * Told about every failed request (network error, bad status, unparsable body).
     */
    public InitBaseLib configCallbackErrorListener(ICallbackErrorListener callbackErrorListener) {
        mCallbackErrorListener = callbackErrorListener;
        return this;
    }

    public InitBaseLib configRequestHeader(IRequestHeader requestHeader) {
        mRequestHeader = requestHeader;
        return this;
    }

    public GSBaseConfigManager getConfigManager() {
        return mConfigManager;
    }

    public Interceptor.RequestInterceptor getRequestInterceptor() {
        return mRequestInterceptor;
    }

    public Interceptor.ResponseInterceptor getResponseInterceptor() {
        return mResponseInterceptor;
    }

    public Interceptor.CustomInterceptor getCustomInterceptor() {
        return mCustomInterceptor;
    }

    public ICallbackErrorListener getCallbackErrorListener() {
        return mCallbackErrorListener;
    }

    /** Null until configRequestHeader. */
    public IRequestHeader getRequestHeader() {
        return mRequestHeader;
    }
}
