/*
 * Works as a remote control for courseware over a WebSocket. btnSave formats the entered port into
 * the control URL and starts WebSocketManager with this activity as its listener. Vertical
 * gestures on vController send a click, next-page or previous-page event, checked against the page
 * numbers the server reports. A heartbeat is posted on mHandler 15 seconds after a connect or a
 * non-page response, and pending callbacks are cleared on connect and close.
 */
package com.soldador.teacherapp.beikefunction;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soldador.base.BaseActivity;
import com.soldador.teacher.base.model.GSWebSocketServerEvent;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacher.base.utils.WebSocketManager;
import com.soldador.teacherapp.R;
import com.solvadex.utils.LangUtil;
import com.solvadex.utils.ToastUtil;

public class STControllerActivity extends BaseActivity implements WebSocketManager.GSWebSocketListener {
    EditText edtPort;
    Button btnSave;
    TextView tvPage;
    View vController;
    /**
     * %s is replaced by the port text, e.g. port 8080 ends the URL with "/android/8080".
     */
    private String mUrl = "ws://courseware-control.example/control/courseware/android/%s";
    private int mCurrentPage = 1;
    /**
     * Starts high so next-page is allowed until the server reports a real total.
     */
    private int mTotalPage = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_st_controller);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        getTitleController().setTitleText("备课辅助");
        vController.setOnTouchListener(new View.OnTouchListener() {
            float currentY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        currentY = event.getY();
                        LogUtil.i("webSocket-> actionDown, " + event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        LogUtil.i("webSocket-> actionMove, " + event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        // Up Y minus down Y: under 100 px either way is a tap; a 150 px swipe up
                        // gives -150 and sends next page, a 150 px swipe down sends previous page.
                        float total = event.getY() - currentY;
                        LogUtil.i("webSocket-> actionUp, " + total);
                        if (Math.abs(total) < 100) {
                            sendClickEvent();
                        } else if (total < 0) {
                            sendNextPageEvent();
                        } else {
                            sendLastPageEvent();
                        }
                        break;
                }
                // Returns true so this view keeps receiving the move and up events after the down
                // event.
                return true;
            }
        });
    }

    void sendClickEvent() {
        WebSocketManager.getInstance().sendNextStepEvent();
    }

    void sendNextPageEvent() {
        // Page limits are checked against the last reported values; at either end only a toast is
        // shown and nothing is sent.
        if (mCurrentPage < mTotalPage) {
            WebSocketManager.getInstance().sendNextPageEvent();
        } else {
            ToastUtil.showToast("已经是最后一页");
        }
    }

    void sendLastPageEvent() {
        if (mCurrentPage > 1) {
            WebSocketManager.getInstance().sendPrePageEvent();
        } else {
            ToastUtil.showToast("已经是第一页");
        }
    }

    void onClickEvent(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btnSave:
                String url = String.format(mUrl, edtPort.getText());
                WebSocketManager.getInstance().init(url, this);
                break;
        }
    }

    private void sendHeartMessage() {
        // Each call posts a single delayed heartbeat; the next one is posted when the server
        // answers with a non-page type, which keeps the loop going.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebSocketManager.getInstance().sendHeartEvent();
            }
        }, 15 * 1000);
    }

    @Override
    public void onConnectSuccess(GSWebSocketServerEvent event) {
        // Clears callbacks still pending so a reconnect does not stack a second heartbeat loop.
        mHandler.removeCallbacksAndMessages(null);
        sendHeartMessage();
    }

    @Override
    public void onSTResponseSuccess(GSWebSocketServerEvent event) {
        if (event == null) return;
        //type >99 修改页码 否则心跳
        if (LangUtil.parseInt(event.type) > 99) {
            // The current values are passed as the second argument when parsing the page fields.
            mCurrentPage = LangUtil.parseInt(event.currentPage, mCurrentPage);
            mTotalPage = LangUtil.parseInt(event.totalPage, mTotalPage);
            // tvPage is updated through runOnUiThread so the change happens on the UI thread,
            // whatever thread delivers this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvPage != null) tvPage.setText("" + mCurrentPage);
                }
            });
        } else {
            sendHeartMessage();
        }
    }

    @Override
    public void onConnectClosed() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSTResponseError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Closes the WebSocket when the screen is destroyed.
        WebSocketManager.getInstance().close();
    }
}
