/*
 * Routes fetch calls from React Native and Weex JS to GSRequest. Both public overloads pass their
 * callbacks to fetchInner as plain Objects. fetchInner parses the JSON options, rejects options
 * without a url, and picks a JSON-body request or a typed GET/other request based on the headers.
 * The result is reported through whichever callback type was given: success receives the raw
 * response text, while an error shows a toast and returns a fixed code string.
 */
package com.soldador.teacherapp.rn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.soldador.teacher.base.net.callback.GSRequest;
import com.soldador.teacher.base.net.callback.GSStringCallback;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestUtil {

    public static final String STATUS = "status";
    public static final String STATUS_TEXT = "statusText";

    public RequestUtil() {

    }

    /**
     * An object implementing both interfaces passes both instanceof checks in fetchInner, which
     * are separate ifs, so it would be invoked twice for one result.
     */
    interface ACallback extends Callback, JSCallback {

    }

    /**
     * RN fetch proxy
     *
     * @param options  参数
     * @param success  成功回调
     * @param fail     失败回调
     */
    public static void fetch(final String options, Callback success, Callback fail) {
        fetchInner(options, success, fail);
    }

    /**
     * JS fetch proxy
     *
     * @param options  参数
     * @param success  成功回调
     * @param fail     失败回调
     */
    public static void fetch(final String options, JSCallback success, JSCallback fail) {
        fetchInner(options, success, fail);
    }

    /**
     * Callbacks of any other type match neither instanceof check and are never invoked.
     */
    private static void fetchInner(final String options, final Object success, final Object fail) {
        JSONObject optionObject = null;
        // Malformed JSON is logged and leaves optionObject null, which sends the call into the
        // invalid-request branch below.
        try {
            optionObject = JSON.parseObject(options);
        } catch (JSONException e) {
            WXLogUtils.e("", e);
        }

        // Invalid requests call fail with {ok: false, statusText: "ERR_INVALID_REQUEST"} and never
        // reach the network. Weex receives the Map directly, while React Native needs it converted
        // with Arguments.makeNativeMap.
        if (optionObject == null || optionObject.getString("url") == null) {
            if (fail != null) {
                Map<String, Object> response = new HashMap<>();
                response.put("ok", false);
                response.put(STATUS_TEXT, "ERR_INVALID_REQUEST");
                if (fail instanceof JSCallback)
                    ((JSCallback) fail).invoke(response);
                if (fail instanceof Callback)
                    ((Callback) fail).invoke(Arguments.makeNativeMap(response));
            }
            return;
        }

        String method = optionObject.getString("method");
        String url = optionObject.getString("url");
        final JSONObject headers = optionObject.getJSONObject("headers");
        optionObject.getString("body");
        JSONObject par = optionObject.getJSONObject("param");
        optionObject.getIntValue("timeout");
        HashMap<String, String> parTemp = null;
        // Upper-casing lets "get" count as GET; a missing method stays null.
        if (method != null) {
            method = method.toUpperCase();
        }
        // The param object is converted into a String-to-String map for the non-JSON request path.
        if (par != null) {
            parTemp = (HashMap<String, String>) JSONObject.parseObject(par.toJSONString(), new TypeReference<Map<String, String>>() {
            });
        }
        // Any method other than GET becomes type 1, including a null method; for example, "delete"
        // becomes "DELETE" and then 1.
        int type = "GET".equals(method) ? 0 : 1;

        // One callback object serves both request branches below.
        GSStringCallback callback = new GSStringCallback() {
            @Override
            public void onResponseSuccess(Response response, int resTag, String content) {
                if (success instanceof JSCallback) {
                    ((JSCallback) success).invoke(content);
                }
                if (success instanceof Callback) {
                    ((Callback) success).invoke(content);
                }
            }

            // The error callback receives the literal text {"code":"-1000"} as a string, not as a
            // map.
            @Override
            public void onResponseError(Response response, int resTag, String content) {
                ToastUtil.showToast("网络异常");
                if (fail instanceof JSCallback) {
                    ((JSCallback) fail).invoke("{\"code\":\"-1000\"}");
                }
                if (fail instanceof Callback) {
                    ((Callback) fail).invoke("{\"code\":\"-1000\"}");
                }
            }
        };
        // If any header has the value "application/json", param is sent as a JSON body. In that
        // branch a null param sends an empty JSON object as the body.
        if (headers!=null&&headers.containsValue("application/json")) {
            if (par != null) {
                try {
                    // An exception while building or starting the request is only printed, so
                    // neither callback fires for that call.
                    GSRequest.startRequest(url,new org.json.JSONObject(par.toJSONString()), callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    GSRequest.startRequest(url, new org.json.JSONObject(), callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else
        GSRequest.startRequest(url, type, parTemp, callback);
    }
}
