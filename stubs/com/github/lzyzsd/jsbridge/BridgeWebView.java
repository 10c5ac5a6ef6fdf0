/*
 * Stand-in for JsBridge (not served by Maven Central): a WebView through which native code calls
 * the page's JavaScript handlers and gets their answers.
 *
 * Protocol: once a page has loaded, BridgeWebViewClient puts a small script into it that defines
 * window.WebViewJavascriptBridge with registerHandler(name, fn(data, respond)) and init(fn) for a
 * default handler, then fires the document event "WebViewJavascriptBridgeReady". callHandler sends
 * {handlerName, data, callbackId} to the page through evaluateJavascript; the page's handler
 * answers by calling respond(data), which comes back through the JavaScript interface
 * "AndroidJsBridge" as {responseId, responseData} and reaches the waiting CallBackFunction on the
 * main thread. Calls made while a page is loading wait for it.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    static final String INTERFACE_NAME = "AndroidJsBridge";

    private static final String BRIDGE_SCRIPT = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var handlers = {};"
            + "var defaultHandler = null;"
            + "window.WebViewJavascriptBridge = {"
            + "  init: function(handler) { defaultHandler = handler; },"
            + "  registerHandler: function(name, handler) { handlers[name] = handler; },"
            + "  _handleMessageFromNative: function(json) {"
            + "    var message = JSON.parse(json);"
            + "    var handler = handlers[message.handlerName] || defaultHandler;"
            + "    if (!handler) { return; }"
            + "    handler(message.data, function(data) {"
            + "      if (!message.callbackId) { return; }"
            + "      " + INTERFACE_NAME + ".send(JSON.stringify({responseId: message.callbackId,"
            + "        responseData: typeof data === 'string' ? data : JSON.stringify(data)}));"
            + "    });"
            + "  }"
            + "};"
            + "var event = document.createEvent('Events');"
            + "event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge = window.WebViewJavascriptBridge;"
            + "document.dispatchEvent(event);"
            + "})();";

    /** Told how long each page took from start to finish of loading. */
    public interface Collector {
        void onReceiveRunningTime(String url, long mRunningTime);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private List<String> waitingMessages = new ArrayList<>();
    private long nextCallbackId;
    private Collector collector;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setCollector(Collector collector) {
        this.collector = collector;
    }

    Collector getCollector() {
        return collector;
    }

    /**
     * Calls the page's handler of this name (or its default handler) with data; callback gets the
     * handler's answer, if it gives one.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "native_cb_" + (++nextCallbackId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (waitingMessages != null) {
            waitingMessages.add(message.toString());
        } else {
            send(message.toString());
        }
    }

    /** A page has started loading: calls wait until it has the bridge script. */
    void onPageLoading() {
        if (waitingMessages == null) {
            waitingMessages = new ArrayList<>();
        }
    }

    /** The page has loaded: gives it the bridge script and sends the calls that waited. */
    void onPageLoaded() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        List<String> waiting = waitingMessages;
        waitingMessages = null;
        if (waiting != null) {
            for (String message : waiting) {
                send(message);
            }
        }
    }

    private void send(String message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message) + ");", null);
    }

    /** An answer from the page: hands responseData to the callback waiting under responseId. */
    private void receive(String json) {
        try {
            JSONObject message = new JSONObject(json);
            CallBackFunction callback = responseCallbacks.remove(message.optString("responseId"));
            if (callback != null) {
                callback.onCallBack(message.optString("responseData"));
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad bridge message: " + json, e);
        }
    }

    /**
     * The object the page's script calls (as AndroidJsBridge), on a JavaBridge thread; the work
     * moves to the main thread.
     */
    public class NativeSide {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receive(json);
                }
            });
        }
    }
}
