/*
 * Logs each request and its answer through LogUtil.net while the print level is BODY; at NONE the
 * call passes straight through. The request line, headers and body go out as one entry before
 * sending. The status, url, elapsed time, headers and body go out as a second entry once the
 * answer arrives.
 */
package com.soldador.teacher.base.net.networklog;

import com.soldador.teacher.base.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Writes each request and its answer to the net log (LogUtil.net), prefixed with the tag. At BODY
 * the headers and bodies are written too; the answer's body stays readable for the caller.
 */
public class GSHttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BODY
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String tag;
    /**
     * Volatile, so a level set from another thread is seen by the next call on OkHttp's threads.
     */
    private volatile Level printLevel = Level.NONE;

    public GSHttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // At NONE, neither body is read or copied.
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder();
        out.append("--> ").append(request.method()).append(' ').append(request.url()).append('\n')
                .append(request.headers());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            // Copies the body into a local buffer so it can be logged as text in its declared
            // charset.
            requestBody.writeTo(buffer);
            out.append(buffer.readString(charset(requestBody.contentType()))).append('\n');
        }
        log(out.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + request.url() + " " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        out = new StringBuilder();
        out.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append(tookMs).append("ms)\n")
                .append(response.headers());
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Buffers the whole body. Reading a clone of that buffer leaves the source's bytes in
            // place for the caller.
            source.request(Long.MAX_VALUE);
            out.append(source.buffer().clone().readString(charset(responseBody.contentType())));
        }
        log(out.toString());
        return response;
    }

    private static Charset charset(MediaType contentType) {
        // For example, "text/plain; charset=GBK" gives GBK, while a missing type or charset
        // parameter gives UTF-8.
        Charset charset = contentType == null ? null : contentType.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }

    private void log(String message) {
        LogUtil.net(tag + " " + message);
    }
}
