package com.soldador.teacher.base.net.callback;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.soldador.teacher.base.net.IService;
import com.soldador.teacher.base.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import base.app.com.soldador.shakeconfigcenter.GSConfigManager;
import base.app.com.soldador.shakeconfigcenter.SharedPreferenceUtil;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.json.JSONObject;

/**
 * Sends the app's requests through OkGo. Method 0 is GET (params in the query), anything else POST
 * (params as a form, or as a JSON body when asked). The callback's onStart adds the shared headers
 * and token, and its results arrive on the main thread.
 * <p>
 * Every OkGo request goes through the client installed here: the base library's custom
 * interceptor, the token check (renewal and retry on a token error, the expiry listener on a
 * kick-out code) and, while the debug panel's mock switch is on, the redirect to the mock server.
 */
public class GSRequest {

    private static final int GET = 0;
    private static final int POST = 1;

    /**
     * Tag of the passport refresh calls (GSReq.POST_REFRESH_PASSPORT_LOGIN_SYNC,
     * LoginTokenMananger.requestFormSynchronization). Their own answers are not checked for token
     * errors, or a failed refresh would start another refresh.
     */
    private static final String TAG_PASSPORT = "passport";

    /**
     * Where GSConfigManager keeps the mock server address that MockDialog saves
     * (GSConfigManager.getMockServerIp reads the same entry).
     */
    private static final String CONFIG_GROUP = "GSConfig";
    private static final String MOCK_SERVER_IP = "MOCK_SERVER_IP";

    /**
     * Sends a request to the mock server saved in the config centre while its switch is on; the
     * Retrofit clients (TeacherApi) add it too.
     */
    public static final Interceptor MOCK_SERVER_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            okhttp3.Request request = chain.request();
            return chain.proceed(request.newBuilder().url(mockServerUrl(request.url().toString())).build());
        }
    };

    /**
     * The url moved to the mock server while the switch is on, as MOCK_SERVER_INTERCEPTOR moves the
     * requests; else the url as it is. The file downloader opens its own connections with it.
     */
    public static String mockServerUrl(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        HttpUrl mockServer = GSConfigManager.useMock && parsed != null ? mockServer() : null;
        if (mockServer == null) {
            return url;
        }
        return parsed.newBuilder().scheme(mockServer.scheme()).host(mockServer.host()).port(mockServer.port()).build().toString();
    }

    private static volatile TokenCallBack sTokenCallBack;

    static {
        OkGo.getInstance().setOkHttpClient(buildClient(OkGo.getInstance().getOkHttpClient()));
    }

    /**
     * What the token check asks the app to do. onTokenError renews the token and hands the new
     * ptaxxjsapp value to the callback before returning; the request is then sent again with it.
     */
    public interface TokenCallBack {
        void onTokenError(String errorCode, LoginTokenMananger.SuccessCallback callback) throws IOException;

        void onExpiredError(String errorCode, LoginTokenMananger.SuccessCallback callback);
    }

    /**
     * Checks the host name against the server certificate, as OkHttp does by default.
     */
    public static class SafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    }

    /**
     * Set by the application: without it token errors and kick-out codes pass through unhandled.
     */
    public static void setTokenCallBack(TokenCallBack tokenCallBack) {
        sTokenCallBack = tokenCallBack;
    }

    public static void startRequest(String url, Map<String, String> params, AbsCallback<String> callback) {
        send(url, POST, params, false, null, null, callback);
    }

    /**
     * POST with the object as JSON body.
     */
    public static void startRequest(String url, JSONObject json, AbsCallback<String> callback) {
        send(url, POST, null, true, json, null, callback);
    }

    public static void startRequest(String url, int method, Map<String, String> params, AbsCallback<String> callback) {
        send(url, method, params, false, null, null, callback);
    }

    /**
     * isJson sends a POST's params as a JSON object instead of a form.
     */
    public static void startRequest(String url, int method, Map<String, String> params, boolean isJson,
                                    AbsCallback<String> callback) {
        send(url, method, params, isJson, null, null, callback);
    }

    /**
     * The tag lets OkGo.getInstance().cancelTag(tag) drop the request.
     */
    public static void startRequest(String url, int method, Map<String, String> params, String tag,
                                    AbsCallback<String> callback) {
        send(url, method, params, false, null, tag, callback);
    }

    /**
     * Sends to the service's url with its method; the body is parsed into its response class.
     */
    public static void startRequest(IService service, Map<String, String> params, GSBusinessRequest request) {
        request.service = service;
        request.requestParams = params;
        send(service.getUrl(), service.getMethod(), params, false, null, null, request);
    }

    public static void getRequest(String url, Map<String, String> params, AbsCallback<String> callback) {
        send(url, GET, params, false, null, null, callback);
    }

    private static void send(String url, int method, Map<String, String> params, boolean isJson, JSONObject json,
                             Object tag, AbsCallback<String> callback) {
        Request<String, ?> request;
        if (method == GET) {
            request = OkGo.<String>get(url).params(params);
        } else {
            PostRequest<String> post = OkGo.post(url);
            if (json != null) {
                post.upJson(json.toString());
            } else if (isJson) {
                post.upJson((params == null ? new JSONObject() : new JSONObject(params)).toString());
            } else {
                post.params(params);
            }
            request = post;
        }
        if (tag != null) {
            request.tag(tag);
        }
        request.execute(callback != null ? callback : new GSStringCallback() {
            // No callback: the request still goes out with the usual headers, its answer is dropped.
            @Override
            public void onResponseSuccess(Response response, int code, String result) {
            }

            @Override
            public void onResponseError(Response response, int code, String msg) {
            }
        });
    }

    private static OkHttpClient buildClient(OkHttpClient base) {
        return base.newBuilder()
                // The base library's own interceptor (SDKConfig.configInterceptor), read per call.
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        com.solvadex.net.interceptor.Interceptor.CustomInterceptor custom =
                                com.solvadex.net.GSRequest.getCustomInterceptor();
                        return custom != null ? custom.interceptor(chain) : chain.proceed(chain.request());
                    }
                })
                // Before the mock redirect, so it still sees the app's own hosts.
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        okhttp3.Request request = chain.request();
                        okhttp3.Response response = chain.proceed(request);
                        TokenCallBack tokenCallBack = sTokenCallBack;
                        if (tokenCallBack == null || TAG_PASSPORT.equals(request.tag())) {
                            return response;
                        }
                        return LoginTokenMananger.INSTANCE.obtainNewToken(chain, request, response, tokenCallBack);
                    }
                })
                .addInterceptor(MOCK_SERVER_INTERCEPTOR)
                .hostnameVerifier(new SafeHostnameVerifier())
                .build();
    }

    /**
     * The saved mock server, "host", "host:port" or a URL; null when none is saved or it can't be
     * read as an address.
     */
    private static HttpUrl mockServer() {
        String ip = SharedPreferenceUtil.getInstance().getStringValueFromSP(CONFIG_GROUP, MOCK_SERVER_IP, "");
        if (TextUtils.isEmpty(ip)) {
            LogUtil.w("mock server switched on, but no mock server ip saved");
            return null;
        }
        HttpUrl url = HttpUrl.parse(ip.contains("://") ? ip : "http://" + ip);
        if (url == null) {
            LogUtil.w("mock server ip is no address: " + ip);
        }
        return url;
    }
}
