package com.solvadex.net;

/**
 * Told about every failed request of the base library: the exception if there was one, the url,
 * the error code (the server's, or the HTTP status as text) and the answer or message.
 */
public interface ICallbackErrorListener {
    void onError(Throwable throwable, String url, String errorCode, String response);
}
