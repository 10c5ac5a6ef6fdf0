/*
 * Shows the page named by the "url" intent extra in a full-screen WebView that keeps the screen
 * on, inside a container rotated 90 degrees so the page is laid out landscape on a portrait
 * window. Page loads drive a progress dialog: onPageStarted shows it, onPageFinished hides it, and
 * Back first dismisses a visible dialog before closing the activity. Load errors pop an alert with
 * the error description, and navigation from inside the page is blocked.
 */
package com.soldador.teacherapp.beikefunction;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.soldador.base.BaseActivity;
import com.soldador.teacherapp.R;
import com.soldador.weex.component.view.WXGSWebView;

public class ReadTestZhentiActivity extends BaseActivity {

    private WebView mWebView;
    private String url;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    private LinearLayout linearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);                        //去掉标题栏
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //去掉信息栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        //屏幕常亮
        setContentView(R.layout.activity_read_test_zhenti);

        context = this;
        linearLayout = findViewById(R.id.liner);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int mScreenHeigh = dm.heightPixels;
        // Width and height are swapped and the box is rotated around its center; on a 1080x1920
        // screen the box is 1920x1080, moved to y=(1920-1080)/2=420 and x=-420, so after rotating
        // it covers the screen exactly.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mScreenHeigh, mScreenWidth);
        linearLayout.setLayoutParams(lp2);
        linearLayout.setRotation(90);
        linearLayout.setY((mScreenHeigh - mScreenWidth) / 2);
        linearLayout.setX((mScreenWidth - mScreenHeigh) / 2);
        url = getIntent().getStringExtra("url");
        intWebview();
    }

    /**
     * 创建 webview
     */
    private void intWebview() {
        // One alert dialog is created up front and reused; each error overwrites its title,
        // message and button.
        alertDialog = new AlertDialog.Builder(this).create();
        mWebView = findViewById(R.id.my_webView1);
        //启用JS
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        //打开页面时，自适应屏幕
        settings.setUseWideViewPort(true);
        //可支持File类型
        settings.setAllowFileAccess(true);
        //支持缩放，默认为true。
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);

        // LOAD_NO_CACHE; 不使用缓存，只从网络获取数据.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        //Set the URL that should be loaded
        mWebView.loadUrl(url);

        WXGSWebView.Companion.setSafetyWebview(mWebView);
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showDialog();

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Relies on onPageStarted having already created progressDialog through showDialog.
            if (progressDialog.isShowing()) {
                dismissDialog();
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            alertDialog.setTitle("ERROR");
            alertDialog.setMessage(description);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                // The OK button only closes the dialog.
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
            alertDialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //页面内跳转一律拦截
            return true;
        }
    }


    /**
     * Back pressed on the dialog dismisses it on key down; returning false lets the dialog's own
     * key handling run as well.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissDialog();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

    };

    /**
     * The dialog is created once and reused on later page starts; the key listener is attached
     * again on each show.
     */
    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", "正在加载，请稍候...");
            progressDialog.setCancelable(true);
        } else {
            progressDialog.show();
        }
        progressDialog.setOnKeyListener(onKeyListener);
    }

    public void dismissDialog() {
        // Does nothing while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The first Back closes a visible loading dialog; only a Back with no dialog showing leaves
     * the activity.
     */
    public void onBackPressed() {
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissDialog();
        } else {
            super.onBackPressed();
        }
    }
}
