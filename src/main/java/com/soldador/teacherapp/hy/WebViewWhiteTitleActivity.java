package com.soldador.teacherapp.hy;

import android.app.Activity;
import android.content.Intent;

import com.soldador.teacherapp.R;

/**
 * The web page screen with a white title bar (TitleController lists it as WHITE), used for the
 * user agreement and the privacy policy from the privacy dialog and the login page.
 */
public class WebViewWhiteTitleActivity extends WebViewActivity {

    public static void startWebActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewWhiteTitleActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_white_title;
    }
}
