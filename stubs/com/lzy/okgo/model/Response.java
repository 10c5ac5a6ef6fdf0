/*
 * Stand-in for OkGo 3's com.lzy.okgo.model.Response (not served by Maven Central): the converted
 * body of a request together with the okhttp3 response it came from, or the error that stopped it.
 */
package com.lzy.okgo.model;

import okhttp3.Headers;

public final class Response<T> {

    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    /**
     * rawResponse is null when no answer came.
     */
    public static <T> Response<T> error(okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.rawResponse = rawResponse;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    /**
     * The HTTP status, or -1 without an answer.
     */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    /**
     * The HTTP reason phrase, or null without an answer.
     */
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Headers headers() {
        return rawResponse == null ? null : rawResponse.headers();
    }

    public Throwable getException() {
        return exception;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    /**
     * True when the request ended without an error.
     */
    public boolean isSuccessful() {
        return exception == null;
    }
}
