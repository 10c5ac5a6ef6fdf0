/*
 * Settings screen that shows the app version and the web content version, and offers logout.
 * onCreate inflates the layout, binds the version field and then fills it in initView. clickEvent
 * routes the back and logout taps. Logout opens a confirm dialog whose positive button dismisses
 * it, sends a device-removal request for the current user and hands off to the dispatcher's
 * logout. A successful removal clears the static flag alreadyBindDeviceToken in MainActivity,
 * which other code shares.
 */
package com.soldador.schoolmaster.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldador.base.BaseActivity;
import com.soldador.base.utils.SchemeDispatcher;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.main.MainActivity;
import com.soldador.util.net.BaseCallback;
import com.soldador.util.net.GSRequestWrapper;
import com.solvadex.base.GSBaseConstants;
import com.gsbiloglib.log.GSLogUtil;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class SSettingActivity extends BaseActivity {

    @Bind(R.id.tv_version)
    TextView mTv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssetting);
        // Binding must follow setContentView so that tv_version exists, and must precede initView,
        // which writes mTv_version.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setLightMode(this);
        // Any exception raised while reading the two version values is swallowed, so the view
        // keeps its text from the layout.
        try {
            // For example, app version 2.1 and web content version 7 are shown as 2.1(7).
            mTv_version.setText(GSBaseConstants.deviceInfoBean.getAppVersion() + "(" + GSBaseConstants.h5InfoBean.version + ")");
        } catch (Exception e) {
        }
    }


    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_logout:
                confirmLogoutDialog();
                // The click log is recorded as soon as the dialog opens, whichever button the user
                // then picks.
                GSLogUtil.collectClickLog(getPageId(), "ah_sz_tc", "");
                break;

        }
    }

    private void confirmLogoutDialog() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(new ContextThemeWrapper(context, R.style.WinDialog)).create();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
        contentView.findViewById(R.id.dialog_tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The removal request is asynchronous, so logout below goes ahead without waiting
                // for its result.
                unBindCid();
                SchemeDispatcher.getInstance().logout();  // 登出
            }
        });
        contentView.findViewById(R.id.dialog_tv_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        // This is set after show because the alert installs its own layout when first shown, and
        // that layout would replace content set earlier.
        alertDialog.setContentView(contentView);
    }


    /**
     * 解绑推送通道
     */
    private void unBindCid() {
        String url = "https://api.example/godfather/headmaster/app/userdevice/remove";
        Map<String, String> params = new HashMap<>();
        // The user id is sent as text built by string concatenation.
        params.put("userId", "" + teacherInfo.getUserId());
        GSRequestWrapper.getInstance().post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            // Only a successful response changes state. The failure and error callbacks are empty,
            // so in those cases the flag keeps its value.
            @Override
            public void onSucess(Response response, String t) {
                //解绑成功
                MainActivity.alreadyBindDeviceToken = false;
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }
}
