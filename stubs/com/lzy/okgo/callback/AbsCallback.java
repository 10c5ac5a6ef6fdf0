/*
 * Stand-in for OkGo 3's com.lzy.okgo.callback.AbsCallback (not served by Maven Central): the
 * callback of an asynchronous request. onStart runs on the calling thread before the request is
 * built, so headers added there go out; convertResponse runs on the network thread; the others run
 * on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    /**
     * Turns the raw response into the body handed to onSuccess. A throw sends the request to
     * onError.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /**
     * Any HTTP answer whose body converted, whatever its status code.
     */
    public abstract void onSuccess(Response<T> response);

    /**
     * No answer (connection, timeout, bad URL) or a failed conversion.
     */
    public void onError(Response<T> response) {
    }

    /**
     * Runs after onSuccess or onError.
     */
    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }
}
