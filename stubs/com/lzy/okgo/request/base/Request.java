/*
 * Stand-in for OkGo 3's com.lzy.okgo.request.base.Request (not served by Maven Central): url, tag,
 * headers and params of one request, sent with okhttp3 either synchronously (execute()) or
 * asynchronously with an AbsCallback whose results are posted to the main thread.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Params with a null value are not sent.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The tag OkGo.cancelTag matches.
     */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * Sets a header, replacing an earlier value of the same name.
     */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    /**
     * The body to send, or null for a request without one.
     */
    protected abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request.Builder generateRequestBuilder(RequestBody body);

    private okhttp3.Request buildRequest(AbsCallback<T> callback) {
        RequestBody body = generateRequestBody();
        if (body != null && callback != null) {
            body = new ProgressBody(body, callback);
        }
        okhttp3.Request.Builder builder = generateRequestBuilder(body);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /**
     * Sends the request on the calling thread and returns the answer; the caller closes it.
     */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(buildRequest(null)).execute();
    }

    /**
     * Sends the request in the background. onStart runs here first, so headers it adds go out.
     */
    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest(callback));
        } catch (final RuntimeException e) {
            // A malformed or missing URL: there is nothing to send.
            deliver(null, callback, Response.<T>error(null, e), false);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, Response.<T>error(null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    T body = callback.convertResponse(rawResponse);
                    deliver(call, callback, Response.success(body, rawResponse), true);
                } catch (Throwable e) {
                    deliver(call, callback, Response.<T>error(rawResponse, e), false);
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private static <T> void deliver(final Call call, final AbsCallback<T> callback, final Response<T> response,
                                    final boolean success) {
        if (call != null && call.isCanceled()) {
            return;
        }
        OkGo.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                // A cancel that came while the answer was on its way still silences it.
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    /**
     * Counts the bytes written and posts the fraction to the callback's uploadProgress.
     */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final AbsCallback<?> callback;

        ProgressBody(RequestBody delegate, AbsCallback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        final Progress progress = new Progress();
                        progress.fraction = (float) written / total;
                        OkGo.getInstance().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.uploadProgress(progress);
                            }
                        });
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
