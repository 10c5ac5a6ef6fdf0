/*
 * Turns an OkGo String callback into a callback with two outcomes, onResponseSuccess and
 * onResponseError. onStart applies the global request headers and records the URL. convertResponse
 * then stores the raw body and HTTP status in fields and parses the body as JSON through
 * GSRequest's response interceptor. onSuccess sends 2xx statuses to onResponseSuccess with
 * getResult(); other statuses, and transport failures in onError, go to onResponseError and to
 * GSRequest's global error listener. The fields carry the state of one request from one callback
 * stage to the next.
 */
package com.solvadex.net.callback;

import android.text.TextUtils;

import com.solvadex.InitBaseLib;
import com.solvadex.base.log.LogUtil;
import com.solvadex.net.GSRequest;
import com.solvadex.utils.LOGGER;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsGsCallback<E> extends AbsCallback<String>{


    /**
     * Raw body text; stays "" when there is no body or reading it failed.
     */
    protected String mResponse = "";
    protected JSONObject mJsonObjectResponse;
    /**
     * HTTP status, or -1 when there was no response, the body could not be read, or onError found
     * no response message.
     */
    protected int mCode;
    /**
     * When a subclass sets this to a non-empty value, getErrorCode reports it instead of mCode.
     */
    protected String mErrorCode;
    protected String mUrl;

    /**
     * Fallback message for failures that come with no response message.
     */
    private final String NET_ERROR = "网络出现异常！";


    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        // The header hook is optional; with none set, the request goes out with only its own
        // headers.
        if(InitBaseLib.getInstance().getRequestHeader() != null){
            InitBaseLib.getInstance().getRequestHeader().setRequestHeader(request);
        }
        mUrl = request.getUrl();
    }

    @Override
    public String convertResponse(Response response) {
        // A null response is recorded as code -1 with an empty body.
        if (response == null) {
            mResponse = "";
            mCode = -1;
        } else {
            mCode = response.code();
            if (response.body() != null) {
                try {
                    // The body can be read only once, so mResponse is the single copy that later
                    // methods use. If reading throws, mResponse is cleared and the request is
                    // treated as a network failure.
                    mResponse = response.body().string();
                } catch (Exception e) {
                    LOGGER.log("context",e);
                    mResponse = "";
                    mCode = -1;
                }
            }

        }
        // Runs even for an empty body; parseResult then returns without touching
        // mJsonObjectResponse.
        parseResult();

        return mResponse;
    }

    protected void parseResult() {
        if (TextUtils.isEmpty(mResponse)) {
            return;
        }
        try {
            // The interceptor receives the parsed object, and its return value, which may differ
            // from the input, becomes mJsonObjectResponse.
            mJsonObjectResponse = GSRequest.getResponseInterceptor().response(new JSONObject(mResponse));
        } catch (JSONException e) {
            // 响应不是合法的JSON，交给错误监听处理
            GSRequest.getCallbackErrorListener().onError(null, mUrl,getErrorCode(), mResponse);
        }
    }


    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        // A missing body is reported as a network error with code -1 and onResponseSuccess is
        // skipped.
        if (response == null || response.body() == null) {
            onResponseError(null, -1, NET_ERROR);
            return;
        }
        LogUtil.w("=onSuccess="+response.body()+mUrl);
        // Only statuses 200 to 299 count as success; for example 204 is a success and 304 is an
        // error.
        if (mCode >= 200 && mCode < 300) {
            // 非异常直接调用调用后续方法
            try {
                onResponseSuccess(response, mCode, getResult());
            } catch (Exception e) {
                GSRequest.getCallbackErrorListener().onError(null, mUrl,getErrorCode(), mResponse);
            }

        } else {
            // The global listener is told first, then the subclass gets the HTTP status and the
            // response's message.
            GSRequest.getCallbackErrorListener().onError(null, mUrl,getErrorCode(), mResponse);
            onResponseError(response, mCode, response.message());
            return;
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
        String msg = NET_ERROR;
        mCode = -1;
        // When the response exists but has no message, the code stays -1 and NET_ERROR is used.
        if (response != null && response.message() != null) {
            mCode = response.code();
            msg = response.message();
        }

        onResponseError(response, mCode, msg);
        GSRequest.getCallbackErrorListener().onError(response != null ? response.getException() : null, mUrl,getErrorCode(), msg);
    }


    /**
     * used to convert data
     *
     * @return getResult
     */
    protected E getResult() {
        // Default has no conversion, so data is null unless a subclass overrides this.
        return null;
    }

    /**
     * the main body,use this method for body ,when you do not want use getResult()
     *
     * @return body class
     */
    protected Type getBodyType() {
        // Reads E from the direct generic superclass; for class X extends AbsGsCallback<User> this
        // gives User, and the cast needs that direct parameterized extension.
        Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        if (types != null && types.length > 0) {
            return types[0];
        }
        return null;
    }

    protected E getBodyInstance() {
        Class<E> entityClass = null;
        try {
            entityClass = (Class<E>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // Needs an accessible no-argument constructor; the two reflective failures are logged
            // and null is returned.
            return entityClass.newInstance();
        } catch (InstantiationException e) {
            LOGGER.log("context",e);
        } catch (IllegalAccessException e) {
            LOGGER.log("context",e);
        }
        return null;
    }

    protected String getErrorCode() {
        if(TextUtils.isEmpty(mErrorCode)){
            // With no override code, the HTTP status is used as text, e.g. 404 gives "404".
            return mCode + "";
        }
        return mErrorCode;
    }

    /**
     * code值为-1表示网络请求异常，
     * 其余为服务器返回的code值
     */
    public abstract void onResponseSuccess(com.lzy.okgo.model.Response response, int errorCode, E data);

    /**
     * errorCode is the HTTP status or -1; msg is the response message or the fallback text.
     */
    public abstract void onResponseError(com.lzy.okgo.model.Response response, int errorCode, String msg);

}
