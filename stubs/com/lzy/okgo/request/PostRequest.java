/*
 * Stand-in for OkGo 3's com.lzy.okgo.request.PostRequest (not served by Maven Central): a POST whose
 * body is a JSON string (upJson), a multipart form with files, or a url-encoded form of the params.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType JSON = MediaType.get("application/json;charset=utf-8");
    private static final MediaType STREAM = MediaType.get("application/octet-stream");

    private String json;
    private boolean multipart;
    private final Map<String, File> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    /**
     * Sends this text as the JSON body; params are then not sent.
     */
    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    /**
     * Sends the params as multipart/form-data even without files.
     */
    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    /**
     * Adds a file part; the body becomes multipart.
     */
    public PostRequest<T> params(String key, File file) {
        files.put(key, file);
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    builder.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                builder.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(STREAM, file.getValue()));
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.add(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }

    @Override
    protected okhttp3.Request.Builder generateRequestBuilder(RequestBody body) {
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
