package com.solvadex.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import base.app.com.soldador.shakeconfigcenter.GSConfigManager;
import base.app.com.soldador.shakeconfigcenter.IConfigSetting;
import base.app.com.soldador.shakeconfigcenter.MockDialog;

/**
 * Hidden controller screen reached from the login page's developer entry. It hosts the config
 * centre panel (MockDialog) whatever the build type; once the panel closes (save, finish, back or
 * a tap outside) the screen closes with it.
 * The host app registers the IConfigSetting the panel works on with {@link #setConfigSetting};
 * without one there is nothing to control and the screen closes at once.
 */
public class SolvaDexControllerActivity extends AppCompatActivity {

    private static IConfigSetting sConfigSetting;

    public static void setConfigSetting(IConfigSetting configSetting) {
        sConfigSetting = configSetting;
    }

    private MockDialog mMockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sConfigSetting == null) {
            finish();
            return;
        }
        mMockDialog = new GSConfigManager(true).init(this, sConfigSetting, getApplication());
        mMockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mMockDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (mMockDialog != null && mMockDialog.isShowing()) {
            mMockDialog.dismiss();
        }
        super.onDestroy();
    }
}
