/*
 * Opens the URL from one intent extra in a WebView and shows the title from another through the
 * base activity's title controller. startWebActivity packs both extras. onCreate calls initView
 * before loading, so the WebView already exists and carries the shared settings when the URL
 * arrives.
 */
package com.soldador.teacherapp.hy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.soldador.base.BaseActivity;
import com.soldador.teacherapp.R;

/**
 * The web page a message's action opens (its actionUrl), under a white title bar showing the
 * message title. Links stay in the page; back goes back in the page history first.
 */
public class SecondWebActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    private WebView mWebView;

    public static void startWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, SecondWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // Without NEW_TASK, a non-Activity context such as the application context makes
        // startActivity throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_activity_second_web);
        initView();
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no url extra the page stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleController.setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
        mWebView = findViewById(R.id.wv_second_web);
        // This applies the same JavaScript, storage and link-handling settings as the other web
        // screens, and it must run before loadUrl.
        WebViewActivity.setWebView(mWebView);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
