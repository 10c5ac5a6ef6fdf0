/*
 * Stand-in for OkGo 3's com.lzy.okgo.request.GetRequest (not served by Maven Central): a GET whose
 * params go into the query string.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }

    @Override
    protected okhttp3.Request.Builder generateRequestBuilder(RequestBody body) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return new okhttp3.Request.Builder().url(urlBuilder.build()).get();
    }
}
