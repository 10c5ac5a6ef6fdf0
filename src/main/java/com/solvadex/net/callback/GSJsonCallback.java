package com.solvadex.net.callback;

import com.lzy.okgo.model.Response;

/**
 * The base library's JSON callback: the envelope is read and its body parsed into T by the app's
 * GSJsonCallback, and handed over whole, whatever its status. Instances must come from a class that
 * directly extends this one with a concrete type argument.
 */
public abstract class GSJsonCallback<T> extends com.soldador.teacher.base.net.callback.GSJsonCallback<T> {

    /**
     * result is null when the answer was no JSON envelope.
     */
    public abstract void onResponseSuccess(Response response, int code, GSHttpResponse<T> result);

    @Override
    public void onResponseSuccess(Response response, int code, com.soldador.teacher.base.net.GSHttpResponse<T> result) {
        GSHttpResponse<T> envelope = null;
        if (result != null) {
            envelope = new GSHttpResponse<>();
            envelope.status = result.status;
            envelope.errorCode = result.errorCode;
            envelope.errorMessage = result.errorMessage;
            envelope.message = result.errorMessage;
            envelope.body = result.body;
        }
        onResponseSuccess(response, code, envelope);
    }

    /**
     * Not called: the body reaches onResponseSuccess inside the envelope.
     */
    @Override
    protected void onSuccess(T data) {
    }
}
