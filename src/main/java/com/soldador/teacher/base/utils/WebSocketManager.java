/*
 * Keeps one shared OkHttp WebSocket connection, turning app events into JSON messages and server
 * replies into listener callbacks. init stores the URL and listener and opens the connection; the
 * send helpers build a GSWebSocketEvent, serialize it with fastjson and hand it to the current
 * socket, or reconnect when there is none. OkHttp calls the on* methods back, and most of them
 * compare the calling socket with mSocket so that events from a replaced connection are ignored.
 * mListener is shared state that a later sendMessage call may replace.
 */
package com.soldador.teacher.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.soldador.teacher.base.model.GSWebSocketEvent;
import com.soldador.teacher.base.model.GSWebSocketServerEvent;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketManager extends WebSocketListener {

    private String mUrl;
    /**
     * Built by the private constructor, which only getInstance calls, so it is created once; its
     * 3-second connect, read and write timeouts apply to every socket.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * volatile because OkHttp callbacks run on their own threads while senders read it; null means
     * no connection is started or the last one ended.
     */
    private volatile WebSocket mSocket;
    private GSWebSocketListener mListener;

    private static WebSocketManager mInstance;

    private WebSocketManager() {
        mOkHttpClient = new OkHttpClient.Builder().readTimeout(3, TimeUnit.SECONDS).
                writeTimeout(3, TimeUnit.SECONDS).
                connectTimeout(3, TimeUnit.SECONDS).build();
    }

    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized WebSocketManager getInstance() {
        if (mInstance == null) {
            mInstance = new WebSocketManager();
        }
        return mInstance;
    }

    /**
     * A null or empty URL is ignored and leaves any existing connection open. Otherwise the old
     * socket is closed with code 1001 before the new one replaces it, so its later callbacks fail
     * the identity checks.
     */
    public void init(String url, GSWebSocketListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (null != mSocket) {
            mSocket.close(1001, "");
            mSocket = null;
        }
        mUrl = url;
        mListener = listener;
        connectWebSocket();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        // mSocket is set when the connection is started; sends before this are queued by the socket.
        if (null != mSocket && webSocket != mSocket) {
            return;
        }
        mSocket = webSocket;
        LogUtil.i("webSocket->连接成功！");
        if (null != mListener) {
            mListener.onConnectSuccess(null);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        LogUtil.i("webSocket->receive bytes:" + bytes.hex());
        dealSuccessResponse(bytes.utf8());
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        LogUtil.i("webSocket->receive text:" + text);
        dealSuccessResponse(text);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        LogUtil.i("webSocket->closed:" + reason);
        // When mSocket is already null, as after onClosing, the callback still reaches the
        // listener.
        if (null != mSocket && webSocket != mSocket) {
            return;
        }
        if (null != mListener) {
            mListener.onConnectClosed();
        }
        mSocket = null;
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        LogUtil.i("webSocket->closing:" + reason);
        // Clearing here means a send during the close handshake starts a new connection instead of
        // writing to the closing socket.
        if (webSocket == mSocket) {
            mSocket = null;
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        LogUtil.i("webSocket->failure:" + t.getMessage());
        if (null != mSocket && webSocket != mSocket) {
            return;
        }
        // The listener hears of a failure only when an HTTP response exists; failures without one
        // are only logged.
        if (null != mListener && null != response) {
            mListener.onSTResponseError(response.message());
        }
        mSocket = null;
    }

    /**
     * 发送消息，不注册监听
     *
     * @param event
     */
    public void sendMessage(GSWebSocketEvent event) {
        sendMessage(event,null);
    }

    /**
     * 发送消息
     *
     * @param event
     */
    public void sendMessage(GSWebSocketEvent event, GSWebSocketListener listener) {
        // Nothing is sent until init has set a listener; a non-null listener passed here replaces
        // the current one for all later replies.
        if (null == mListener || null == event) {
            return;
        }
        if (null != listener) {
            mListener = listener;
        }
        sendMessage(JSON.toJSONString(event));
    }

    /**
     * 发送下一页
     */
    public void sendNextPageEvent() {
        GSWebSocketEvent event = new GSWebSocketEvent();
        // data 1 with type 100 goes forward; sendPrePageEvent sends -1 with the same type.
        event.data = 1;
        event.type = 100;
        sendMessage(event);
    }

    /**
     * 请求上一页
     */
    public void sendPrePageEvent() {
        GSWebSocketEvent event = new GSWebSocketEvent();
        event.data = -1;
        event.type = 100;
        sendMessage(event);
    }

    /**
     * 发送下一步
     */
    public void sendNextStepEvent() {
        GSWebSocketEvent event = new GSWebSocketEvent();
        event.data = 1;
        event.type = 200;
        sendMessage(event);
    }

    /**
     * 请求上一步
     */
    public void sendPreStepEvent() {
        GSWebSocketEvent event = new GSWebSocketEvent();
        event.data = -1;
        event.type = 200;
        sendMessage(event);
    }

    /**
     * 发送心跳
     */
    public void sendHeartEvent() {
        GSWebSocketEvent event = new GSWebSocketEvent();
        event.type = 50;
        event.data = 1;
        sendMessage(event);
    }

    private void dealSuccessResponse(String text) {
        JSONObject returnJson;
        JSONObject body;
        try {
            returnJson = JSONObject.parseObject(text);
            // Text and binary frames both arrive here; a payload that is not valid JSON is logged
            // and dropped, and replies that come before a listener is set are ignored.
            if (null == mListener || null == returnJson) {
                return;
            }
            body = returnJson.getJSONObject("body");
        } catch (JSONException e) {
            LogUtil.i("webSocket->invalid json:" + text);
            return;
        }
        // Only replies whose "body" object maps onto GSWebSocketServerEvent are passed on.
        if (null == body) {
            return;
        }
        GSWebSocketServerEvent event = JSON.parseObject(body.toJSONString(), GSWebSocketServerEvent.class);
        mListener.onSTResponseSuccess(event);
    }

    /**
     * Without a socket the content is not queued: a new connection is started and this
     * message is dropped.
     */
    private synchronized void sendMessage(String content) {
        // Reads the volatile field once, so the null check and the send use the same socket.
        WebSocket socket = mSocket;
        if (null != socket) {
            socket.send(content);
        } else {
            connectWebSocket();
        }
    }

    public void close() {
        // Only starts the close handshake; mSocket is cleared later by onClosing or onClosed.
        if (null != mSocket) {
            mSocket.close(1001, "");
        }
    }

    private void connectWebSocket() {
        Request request = new Request.Builder().
                url(mUrl).
                build();
        // Assigning mSocket here, before onOpen runs, is what lets the callbacks tell this
        // connection apart from one that init or a reconnect has replaced.
        mSocket = mOkHttpClient.newWebSocket(request, this);
    }

    public interface GSWebSocketListener {
        void onConnectSuccess(GSWebSocketServerEvent event);

        void onConnectClosed();

        void onSTResponseSuccess(GSWebSocketServerEvent event);

        void onSTResponseError(String message);
    }
}
