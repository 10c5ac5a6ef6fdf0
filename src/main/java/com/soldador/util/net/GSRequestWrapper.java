/*
 * Keeps one shared instance that sends a POST through GSRequest and hands the result to a
 * BaseCallback on the Android main thread. post first calls onRequestBefore on the caller's thread
 * and then starts the request. On success the body's string form is logged as JSON. It is passed
 * on unchanged when the callback's mType is String, and otherwise parsed with Gson into mType.
 * Parse failures and request errors both end in the callback's onError. All delivery is posted
 * through one Handler bound to the main looper.
 */
package com.soldador.util.net;

import android.os.Handler;
import android.os.Looper;

import com.soldador.teacher.base.net.callback.AbsGsCallback;
import com.soldador.teacher.base.net.callback.GSRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 数据请求辅助工具类
 */
public class GSRequestWrapper {

	/**
	 * Volatile, so that a thread reading it outside the lock in getInstance sees a fully
	 * constructed object.
	 */
	private static volatile GSRequestWrapper mGSRequestWrapperInstance;
	private final Gson mGson;
	private final Handler mHandler;

	private GSRequestWrapper() {
		mGson = new Gson();
		// Bound to the main looper, so every callback runs on the UI thread whatever thread the
		// response arrives on.
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Double-checked locking: the lock is taken only while no instance exists, and the second
	 * check stops two waiting threads from both creating one.
	 */
	public static GSRequestWrapper getInstance() {
		if (mGSRequestWrapperInstance == null)
			synchronized (GSRequestWrapper.class) {
				if (mGSRequestWrapperInstance == null)
					mGSRequestWrapperInstance = new GSRequestWrapper();
			}
		return mGSRequestWrapperInstance;
	}

	private void callbackSuccess(final Response response, final Object o, final BaseCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSucess(response, o);
			}
		});
	}

	private void callbackFailure(final Request request, final BaseCallback callback, final Exception e) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(request, e);
			}
		});
	}

	private void callbackError(final Response response, final BaseCallback callback, final Exception e) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// With no response there is no HTTP code, so -1 is reported instead.
				if (response != null) {
					callback.onError(response, response.code(), e);
				} else {
					callback.onError(response, -1, e);
				}
			}
		});
	}

	public void post(final String url, final Map<String, String> params, final BaseCallback callback) {
		callback.onRequestBefore();
		GSRequest.startRequest(url, params, new AbsGsCallback() {

			@Override
			public void onResponseSuccess(Response response, int responseCode, Object cacheData) {
				final String json = response.body().toString();
				Logger.json(json);
				// A callback typed as String gets the raw JSON text, with no Gson parsing.
				if (callback.mType == String.class) {
					callbackSuccess(response, json, callback);
				} else {
					try {
						final Object result = mGson.fromJson(json, callback.mType);
						callbackSuccess(response, result, callback);
					} catch (JsonSyntaxException e) {
						// Malformed JSON is reported as an error that carries the response and its
						// HTTP code, not as a success.
						callbackError(response, callback, e);
					}
				}
			}

			public void onResponseError(Response response, int responseCode, String msg) {
				callbackError(response, callback, new Exception());
			}
		});
	}

}
