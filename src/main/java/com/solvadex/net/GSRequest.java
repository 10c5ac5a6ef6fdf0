/*
 * Keeps the hooks the app configures for the network layer in static volatile fields and hands out
 * fallbacks when none is set. JSON requests are passed on to the app's request layer under one
 * shared tag, while file downloads are streamed to external storage here. Setters may run at any
 * time, and each getter reads its field only once. During a download, each new whole percent of
 * progress is posted to the main thread through OkGo.runOnMain.
 */
package com.solvadex.net;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.solvadex.net.callback.FileDownloadCallback;
import com.solvadex.net.interceptor.Interceptor;
import com.solvadex.base.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * The base library's request entry. Requests go out through the app's request layer
 * (com.soldador.teacher.base.net.callback.GSRequest), which also runs the custom interceptor kept
 * here. Holds what the app configures for the base library: the interceptors and the error
 * listener.
 */
public class GSRequest {

    /**
     * Requests started here go under this tag, so cancelHttpRequest("tag") drops them.
     */
    public static final String DEFAULT_TAG = "tag";

    /**
     * The two-argument overload below passes this value, and any nonzero method means POST, so
     * that overload always posts.
     */
    private static final int POST = 1;

    private static volatile Interceptor.ResponseInterceptor sResponseInterceptor;
    private static volatile Interceptor.CustomInterceptor sCustomInterceptor;
    private static volatile ICallbackErrorListener sCallbackErrorListener;

    public static void setResponseInterceptor(Interceptor.ResponseInterceptor responseInterceptor) {
        sResponseInterceptor = responseInterceptor;
    }

    public static void setCustomInterceptor(Interceptor.CustomInterceptor customInterceptor) {
        sCustomInterceptor = customInterceptor;
    }

    public static void setCallbackErrorListener(ICallbackErrorListener callbackErrorListener) {
        sCallbackErrorListener = callbackErrorListener;
    }

    /**
     * The configured one, or one that hands the answer back unchanged.
     */
    public static Interceptor.ResponseInterceptor getResponseInterceptor() {
        // The field is read once into a local, so a setter running on another thread between the
        // null check and the return cannot make this method return null.
        Interceptor.ResponseInterceptor interceptor = sResponseInterceptor;
        if (interceptor != null) {
            return interceptor;
        }
        // When nothing is configured, each call builds a new pass-through instance, so callers
        // should not compare instances.
        return new Interceptor.ResponseInterceptor() {
            @Override
            public JSONObject response(JSONObject response) {
                return response;
            }
        };
    }

    /**
     * The configured one, or one that writes the failure to the log.
     */
    public static ICallbackErrorListener getCallbackErrorListener() {
        // The field is read once here too, for the same reason as in getResponseInterceptor.
        ICallbackErrorListener listener = sCallbackErrorListener;
        if (listener != null) {
            return listener;
        }
        return new ICallbackErrorListener() {
            @Override
            public void onError(Throwable throwable, String url, String errorCode, String response) {
                LogUtil.w("request failed: " + url + " errorCode=" + errorCode + " " + response + " " + throwable);
            }
        };
    }

    /**
     * Null when the app configured none.
     */
    public static Interceptor.CustomInterceptor getCustomInterceptor() {
        // There is no fallback here, so callers must check for null before using it.
        return sCustomInterceptor;
    }

    /**
     * POST with the params as a form.
     */
    public static void startRequest(String url, Map<String, String> params, AbsCallback<String> callback) {
        startRequest(url, POST, params, callback);
    }

    /**
     * method 0 is GET, anything else POST.
     */
    public static void startRequest(String url, int method, Map<String, String> params, AbsCallback<String> callback) {
        // Every request goes out under DEFAULT_TAG, so cancelling that tag drops all of them at
        // once, not a single request.
        com.soldador.teacher.base.net.callback.GSRequest.startRequest(url, method, params, DEFAULT_TAG, callback);
    }

    public static void cancelHttpRequest(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * Saves the file at the url to FileDownloadCallback.getSavePath() + fileName on external
     * storage, replacing an earlier one, and reports the progress on the main thread.
     */
    public static void download(String url, String fileName, final FileDownloadCallback callback) {
        // For example, fileName "app.apk" is saved to the external storage root plus
        // "SoldaDor/download/app.apk".
        final File target = new File(Environment.getExternalStorageDirectory(), FileDownloadCallback.getSavePath() + fileName);
        OkGo.<File>get(url).execute(new AbsCallback<File>() {
            // Starts at -1 so the first chunk is always reported, even when it rounds down to 0 %.
            private int shownPercent = -1;

            @Override
            public File convertResponse(okhttp3.Response response) throws Throwable {
                // A non-2xx status throws, so OkGo routes the download to onError, where the
                // message reads, for example, "HTTP 404".
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                // contentLength is -1 when the server sends no length; the total > 0 check below
                // then skips all progress reports.
                long total = body.contentLength();
                File dir = target.getParentFile();
                // exists() is checked first because mkdirs() returns false for a folder that is
                // already there.
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("can't create " + dir);
                }
                InputStream in = body.byteStream();
                OutputStream out = null;
                try {
                    // Opening the stream truncates the file, so an earlier download with the same
                    // name is overwritten.
                    out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            progress((float) done / total);
                        }
                    }
                } finally {
                    // The nested finally closes the response body even if closing the file throws.
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } finally {
                        body.close();
                    }
                }
                return target;
            }

            private void progress(final float fraction) {
                // One report per whole percent.
                int percent = (int) (fraction * 100);
                if (percent == shownPercent) {
                    return;
                }
                shownPercent = percent;
                // This method runs on the download thread, so the callback is posted to the main
                // thread.
                OkGo.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadProcess(fraction);
                    }
                });
            }

            @Override
            public void onSuccess(Response<File> response) {
                callback.onResponseSuccess(response, response.code(), response.body());
            }

            @Override
            public void onError(Response<File> response) {
                Throwable e = response.getException();
                // A fixed message is used when the failure carries no exception or the exception
                // has no message.
                String message = e == null || e.getMessage() == null ? "下载失败" : e.getMessage();
                callback.onResponseError(response, response.code(), message);
            }
        });
    }
}
