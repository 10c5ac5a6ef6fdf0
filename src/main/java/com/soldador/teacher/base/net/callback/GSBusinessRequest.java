package com.soldador.teacher.base.net.callback;

import com.soldador.teacher.base.net.BaseBody;
import com.soldador.teacher.base.net.GSHttpResponse;
import com.soldador.teacher.base.net.IService;
import com.lzy.okgo.model.Response;

import java.util.Map;

/**
 * A request to an IService. The envelope's body is parsed into the service's response class, and
 * the caller gets the request itself back with the service and its requestCode, so one handler can
 * tell several requests apart.
 */
public abstract class GSBusinessRequest extends AbsGsCallback<GSHttpResponse> {

    public IService service;
    public int requestCode;
    public Map<String, String> requestParams;

    private GSHttpResponse result;

    /**
     * Called for every answer with a readable envelope, whatever its status; code is requestCode.
     */
    public abstract void onSuccess(GSBusinessRequest request, IService service, int code, GSHttpResponse response);

    /**
     * Called when no usable answer came; code is requestCode.
     */
    public abstract void onError(GSBusinessRequest request, IService service, int code, String message);

    @Override
    @SuppressWarnings("unchecked")
    protected void parseResult() throws Throwable {
        super.parseResult();
        GSHttpResponse response = new GSHttpResponse();
        response.status = mJsonObjectResponse.optInt("status", 0);
        response.errorCode = mJsonObjectResponse.optString("errorCode", "");
        response.errorMessage = mJsonObjectResponse.optString("errorMessage", "");
        Class<? extends BaseBody> bodyClass = service == null ? null : service.getResponseClass();
        if (bodyClass != null) {
            String bodyString = mJsonObjectResponse.optString("body");
            response.parseObject(bodyString, bodyClass);
            // Like GSJsonCallback: an empty instance instead of null, since callers read the body
            // even from a failed answer.
            if (response.body == null) {
                response.body = bodyClass.newInstance();
            }
            ((BaseBody) response.body).parseJson(bodyString);
        }
        result = response;
    }

    @Override
    protected GSHttpResponse getResult() {
        return result;
    }

    @Override
    public void onResponseSuccess(Response response, int code, GSHttpResponse result) {
        if (result == null) {
            // The answer was no JSON envelope.
            onError(this, service, requestCode, "数据错误");
            return;
        }
        onSuccess(this, service, requestCode, result);
    }

    @Override
    public void onResponseError(Response response, int code, String msg) {
        onError(this, service, requestCode, msg);
    }
}
