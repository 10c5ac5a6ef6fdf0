/*
 * Stand-in for the Qiyu (NetEase Unicorn) SDK's RequestCallback (com.qiyukf.nimlib.sdk, not served
 * by Maven Central): the outcome of an asynchronous request.
 */
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
