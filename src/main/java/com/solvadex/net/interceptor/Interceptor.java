package com.solvadex.net.interceptor;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * The hooks the app can hand to the base library's network layer (SDKConfig.configInterceptor).
 */
public interface Interceptor {

    /**
     * Named by SDKConfig.configInterceptor; the request layer calls nothing on it.
     */
    interface RequestInterceptor {
    }

    /**
     * Sees each parsed answer before the callback reads it and may hand back another.
     */
    interface ResponseInterceptor {
        JSONObject response(JSONObject response);
    }

    /**
     * Runs as an OkHttp interceptor on every request.
     */
    interface CustomInterceptor {
        Response interceptor(okhttp3.Interceptor.Chain chain) throws IOException;
    }
}
