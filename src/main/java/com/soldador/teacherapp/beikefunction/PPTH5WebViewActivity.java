/*
 * Shows a courseware page in a full-screen WebView and collects usage statistics around it.
 * onCreate reads the launch extras in initData, which may also ask the server whether this lesson
 * was already rated, and then initWebView loads the URL behind a progress dialog. The page reports
 * slide changes through the JsObject bridge. MonitorSlide logs each one and passes it to
 * doWhetherShowFeedbackDialog, which combines the slide position with flags set by a ten-second
 * timer thread to show the FeedBackDialog near the one-third point and again on the last slide.
 * Clicking a feedback icon opens a separate H5 feedback page, and onDestroy tears down the WebView
 * and deletes the folder named by the dic extra.
 */
package com.soldador.teacherapp.beikefunction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.soldador.application.Constants;
import com.soldador.application.StatisticsDictionary;
import com.soldador.base.BaseActivity;
import com.soldador.base.utils.NoSchemeDispatcher;
import com.soldador.teacher.base.net.callback.GSStringCallback;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.beikefunction.view.FeedBackDialog;
import com.soldador.util.FileUtilsWrapper;
import com.soldador.util.GSStatisticUtil;
import com.soldador.util.Utils;
import com.soldador.util.net.request.GSReq;
import com.soldador.weex.component.view.WXGSWebView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.solvadex.utils.LOGGER;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields context, teacherInfo and userInfo used below come from BaseActivity, which also
 * declares the initView and sendStatisticLog methods overridden here.
 */
public class PPTH5WebViewActivity extends BaseActivity {
    /**
     * A source type equal to this value makes sendStatisticLog log a fixed page name instead of
     * the page id looked up for this class.
     */
    public static final String SOURCE_ONLINE_TEACHER = "ONLINE_TEACHER";
    public static final String EXTRA_SOURCE_TYPE = "SOURCE_TYPE";

    /**
     * Package-visible so the generated ViewBinder can assign it. This is the non-DIY feedback
     * icon, which retreatFeedbackButton moves left by a negative margin.
     */
    ImageView ivFeedback;
    /**
     * The DIY counterpart of ivFeedback; it is moved upward through its top margin instead.
     */
    ImageView ivFeedbackDiy;
    private String urlString;
    private WebView webView;

    private ProgressDialog progressDialog;
    private String sourceType;
    private String classTypeId;
    private String lessonId;
    private String kejianIds;
    private String classId;
    /**
     * Last slide number reported by the page, written on the UI thread. It is passed to the
     * feedback dialog and to the H5 feedback page.
     */
    private int slideNum;
    /**
     * Folder name under the save directory. When it is non-empty, onPageFinished injects the
     * offline script chain and onDestroy deletes that folder.
     */
    private String classfileDic;

    /**
     * These five flags are written both by the timer thread in requestForGetCommentRecord and by
     * the UI thread, and together they decide when showFeedbackDialog is called.
     */
    private boolean pptHasStayedForTenSeconds;//本次PPT主动停留10s
    private boolean pptHasSlideToOneThird;//本次PPT已经滑动至1/3
    private boolean pptHasShowOnceDialog;//本次PPT已经弹出过一次弹窗
    private boolean pptHasCommented;//本次PPT是否已经评价过
    private boolean pptHasShowTwiceeDialog;//本次PPT已经弹出过两次弹窗


    /**
     * Request code used to open the H5 feedback page; onActivityResult reacts only to this code.
     */
    private static int REQUEST_CODE_FROM_PPTH5WebViewActivity = 2209;
    /**
     * 视频加载视图
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Used both for the full-screen container in the decor view and for the video view inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private FeedBackDialog dialog;
    /**
     * Makes initFeedBackDialog build the dialog only once; later calls with a different hasComment
     * value are ignored.
     */
    boolean hasInitedFeedBackDialog = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the feedback page, the icon is first brought fully back into view with a
        // positive margin, and retreatFeedbackButton then pulls it half away again after three
        // seconds.
        if (requestCode == REQUEST_CODE_FROM_PPTH5WebViewActivity) {
            if (!"DIY".equals(sourceType)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFeedback.getLayoutParams();
                float margin = getResources().getDimension(R.dimen.icon_feedback_margin_start);
                layoutParams.leftMargin = (int) margin;
                ivFeedback.setLayoutParams(layoutParams);
                retreatFeedbackButton(ivFeedback, PPTH5WebViewActivity.this, false);
                return;
            }
            // The DIY layout uses the top margin, which matches the vertical retreat in
            // retreatFeedbackButton.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFeedbackDiy.getLayoutParams();
            float margin = getResources().getDimension(R.dimen.icon_feedback_margin_top);
            layoutParams.topMargin = (int) margin;
            ivFeedbackDiy.setLayoutParams(layoutParams);
            retreatFeedbackButton(ivFeedbackDiy, PPTH5WebViewActivity.this, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ppt_h5webview);
        // Binding must happen before initData, because initData hands ivFeedback and ivFeedbackDiy
        // to retreatFeedbackButton and to the whitelist controller.
        ButterKnife.bind(this);
        context = this;
        initData();
        // initWebView loads urlString, so it has to run after initData has read it.
        initWebView();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


    }

    /**
     * Lets other code mark the lesson as rated, which blocks the prompts issued from
     * doWhetherShowFeedbackDialog.
     */
    public void setPptHasCommented(boolean pptHasCommented) {
        this.pptHasCommented = pptHasCommented;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initView() {
        // Gives the liner container swapped width and height, rotates it 90 degrees, then shifts
        // it so its centre matches the screen's. Example: on a 1080x1920 screen the view is 1920
        // wide and 1080 high, with x = -420 and y = 420, so its centre sits at (540, 960).
        LinearLayout liner = findViewById(R.id.liner);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        liner.setLayoutParams(new LinearLayout.LayoutParams(screenHeight, screenWidth));
        liner.setRotation(90);
        liner.setY((screenHeight - screenWidth) / 2);
        liner.setX((screenWidth - screenHeight) / 2);
    }

    private void initData() {
        // Everything here is inside one catch-all block. If getExtras returns null, url and dic
        // stay null and the feedback-icon setup is skipped, but the comment-record request and the
        // controller below still run.
        try {
            Intent intent = getIntent();
            lessonId = intent.getStringExtra("lessonId");
            kejianIds = intent.getStringExtra("kejianIds");
            classId = intent.getStringExtra("classId");
            classTypeId = intent.getStringExtra("classTypeId");
            sourceType = intent.getStringExtra(EXTRA_SOURCE_TYPE);
            Bundle bundle = intent.getExtras();
            urlString = bundle.getString("url");
            classfileDic = bundle.getString("dic");
            // Only non-DIY pages build the feedback dialog up front. DIY pages build it on the
            // first slide report, when hasComment comes from the page.
            if (!"DIY".equals(sourceType)) {
                initFeedBackDialog(false);
                retreatFeedbackButton(ivFeedback, this, false);
            } else {
                retreatFeedbackButton(ivFeedbackDiy, this, true);
            }
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("classTypeId", classTypeId);
        map.put("lessonId", lessonId);

        // The server check and its ten-second timer run only for feedback-whitelisted accounts.
        // Otherwise pptHasStayedForTenSeconds stays false and no automatic prompt ever appears.
        boolean isInWhiteList = Utils.getCurrentModelList(this).getIsFeedbackWhiteList() == 1;
        if (isInWhiteList) {
            requestForGetCommentRecord(map);
        }
        FeedbackWhiteListController controller = new FeedbackWhiteListController(this, null);
        controller.setPPTActivity("DIY".equals(sourceType), ivFeedback, ivFeedbackDiy);
    }

    @Override
    protected void sendStatisticLog() {
        JSONObject object = new JSONObject();
        try {
            object.put("classTypeId", classTypeId);
            object.put("lessonId", lessonId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Online-teacher sources log a fixed page name with no parameters. Every other source logs
        // the page id looked up for this class, with classTypeId and lessonId as JSON.
        if (SOURCE_ONLINE_TEACHER.equals(sourceType)) {
            GSStatisticUtil.collectPageLog("at_bk_online_teacher");
            return;
        }

        GSStatisticUtil.collectPageLog(StatisticsDictionary.getNativePageId(this.getClass(), "1"), object.toString());
    }

    /**
     * Waits three seconds on a new thread, then on the UI thread sets a margin of minus half the
     * icon_feedback_width dimension: the top margin for DIY, the left margin otherwise. Example: a
     * 48px width gives a margin of -24. The view's layout params must be RelativeLayout params, or
     * the cast fails.
     */
    public static void retreatFeedbackButton(View ivFeedback, Activity activity, boolean isDiy) {
        new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    LOGGER.log(getClass().getSimpleName(), e);
                    // The interrupt flag is restored, and the margin change is still posted
                    // straight away.
                    Thread.currentThread().interrupt();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFeedback.getLayoutParams();
                        if (isDiy) {
                            float margin = -activity.getResources().getDimension(R.dimen.icon_feedback_width) / 2f;
                            layoutParams.topMargin = (int) margin;
                        } else {
                            float margin = -activity.getResources().getDimension(R.dimen.icon_feedback_width) / 2f;
                            layoutParams.leftMargin = (int) margin;
                        }
                        ivFeedback.setLayoutParams(layoutParams);
                    }
                });
            }
        }.start();
    }

    /**
     * Builds the dialog once, using the current classTypeId, lessonId and slideNum. A successful
     * submit marks the lesson rated and posts the dismissal to the UI thread.
     */
    private void initFeedBackDialog(boolean hasComment) {
        if (!hasInitedFeedBackDialog) {
            dialog = new FeedBackDialog(this, new FeedBackDialog.CommentSubmitListner() {
                @Override
                public void onSubmitSuccess() {
                    pptHasCommented = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }).setParamAndInitView(classTypeId, lessonId, String.valueOf(slideNum), hasComment);
            hasInitedFeedBackDialog = true;
        }
    }

    /**
     * Asks the server whether this user already rated the lesson. Status 0 starts a ten-second
     * timer thread; any other status marks the lesson rated. On an error response nothing changes,
     * so pptHasStayedForTenSeconds stays false and no automatic prompt follows.
     */
    private void requestForGetCommentRecord(HashMap<String, String> map) {
        GSReq.INSTANCE.getCommentRecord(map, new GSStringCallback() {
            @Override
            public void onResponseSuccess(Response response, int id, String body) {
                try {
                    JSONObject obj = new JSONObject(body);
                    int status = obj.optJSONObject("body").optInt("status");

                    if (status == 0) {//当前userid没有对这个班级classTypeId,lessonId评价过
                        pptHasCommented = false;
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    //本次ppt主动停留10s
                                    Thread.sleep(10000);
                                } catch (InterruptedException e) {
                                    LOGGER.log(getClass().getSimpleName(), e);
                                    Thread.currentThread().interrupt();
                                }
                                // This is set before the check below, so any slide report arriving
                                // afterwards can also trigger the one-third prompt.
                                pptHasStayedForTenSeconds = true;
                                //判断当前滑动页数是否超过总页数1/3且ppt已经停留10s
                                if (pptHasSlideToOneThird) {
                                    showFeedbackDialog();
                                    pptHasShowOnceDialog = true;
                                }
                            }
                        }.start();
                    } else {//评价过了，就不用弹窗了
                        pptHasCommented = true;
                    }
                } catch (JSONException e) {
                    LOGGER.log(getClass().getSimpleName(), e);
                }
            }

            @Override
            public void onResponseError(Response response, int id, String body) {
            }
        });
    }

    /**
     * 初始化webview的属性
     */
    protected void initWebView() {
        // Turns on JavaScript, DOM storage and file access, and loads without cache. Then installs
        // the page and chrome clients, shows the loading dialog that onProgressChanged or
        // onPageFinished dismisses, and loads urlString.
        webView = findViewById(R.id.wv);
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebCC());
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Remote debugging of the page is enabled only for debug builds on API 19 and above.
        if (Constants.isDebug && android.os.Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(Constants.isDebug);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        showDialog();
        webView.loadUrl(urlString);
        LogUtil.d("PPTH5WebViewActivity" + urlString);
        // Page script calls MonitorSlide and the other bridge methods through the JsObject name.
        webView.addJavascriptInterface(new JSInterface(), "JsObject");
        WXGSWebView.Companion.setSafetyWebview(webView);
    }

    /**
     * Packs user, device, app version and lesson identifiers into a JSON record and wraps it under
     * the name at_probe with the record as a string value. It then passes that to the page's
     * injectSlideContent function. Called from onPageFinished; any exception is only printed.
     */
    private void sendSuperCourseWareBIdata() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            jsonObject.putOpt("u_id", teacherInfo.getUserId() + "");
            jsonObject.putOpt("s_id", userInfo.getString("timestamp", ""));
            jsonObject.putOpt("t_id", teacherInfo.getTeacherId() + "");
            jsonObject.putOpt("p_version", android.os.Build.VERSION.RELEASE);
            jsonObject.putOpt("p_model", android.os.Build.MODEL);
            jsonObject.putOpt("app_build", getVersion());

            jsonObject.putOpt("u_type", "0");
            jsonObject.putOpt("tp", "beikeCourseNote");
            jsonObject.putOpt("page_type", "1");
            jsonObject.putOpt("source_type", "1");

            jsonObject.putOpt("kj_id", kejianIds + "");
            jsonObject.putOpt("jc_id", lessonId + "");
            jsonObject.putOpt("bj_id", "0");

            jsonObject.putOpt("pp3", classId);
            jsonObject.putOpt("pad", "at302");
            jsonObject.putOpt("pd", "ata");
            jsonObject.putOpt("imei", Constants.deviceId);
            jsonObject.putOpt("usage_scenario", true);

            jsonObject.putOpt("insId", teacherInfo.getInsId());
            jsonObject.putOpt("insName", teacherInfo.getInsName());
            jsonObject.putOpt("insName", teacherInfo.getInsName());
            jsonObject.putOpt("classTypeId", classTypeId);
            if (teacherInfo.getUserInfo() != null) {
                jsonObject.putOpt("subjectProductName", teacherInfo.getUserInfo().getSubjectProductName());
            }
            String data = jsonObject.toString();
            jsonObject2.putOpt("name", "at_probe");
            jsonObject2.putOpt("value", data);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (webView != null) {
                    // JSONObject.quote escapes the payload into a JavaScript string literal, so
                    // quotes inside it do not end the argument.
                    webView.evaluateJavascript("javascript:injectSlideContent(" + JSONObject.quote(jsonObject2.toString()) + ")",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                }
            }
            LogUtil.d("injectData" + jsonObject2.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods annotated with JavascriptInterface run on a WebView background thread, not the UI
     * thread. That is why doWhetherShowFeedbackDialog posts its state changes with runOnUiThread.
     */
    private class JSInterface {
        @JavascriptInterface
        public void MonitorVideo(String jsonString) {
        }

        @JavascriptInterface
        public void MonitorSlide(String jsonString) {
            // Expects JSON with slideNum, total and dasrc; missing keys read as 0. Each report is
            // logged and kept in pp1 for the foreground log. If the string is not valid JSON, json
            // stays null and the prompt check returns at once.
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            JSONObject json = null;
            try {
                json = new JSONObject(jsonString);
                int slideNum = json.optInt("slideNum");
                int total = json.optInt("total");
                int da_src = json.optInt("dasrc");
                JSONObject jsonObjectPpt = new JSONObject();
                jsonObjectPpt.put("classTypeId", classTypeId);
                jsonObjectPpt.put("lessonId", lessonId);
                jsonObjectPpt.put("kjCurNum", slideNum);
                jsonObjectPpt.put("kjTotalNum", total);
                jsonObjectPpt.put("da_src", da_src);
                pp1 = jsonObjectPpt.toString();
                GSStatisticUtil.collectPageLog("at302", jsonObjectPpt.toString());
            } catch (JSONException e) {
                LOGGER.log(getClass().getSimpleName(), e);
            }

            doWhetherShowFeedbackDialog(json);
        }

        @JavascriptInterface
        public void GetClassInfo(String jsonString) {
        }

        /**
         * 判断是否需要弹窗
         *
         * @param json
         */
        public void doWhetherShowFeedbackDialog(JSONObject json) {
            if (json == null) return;
            // Example: with total 30, slide 11 gives 33 > 30, so the one-third flag is set, while
            // slide 10 gives 30 and the flag stays false. The flag is recomputed on every report,
            // so moving back below one third clears it again.
            final int slide = json.optInt("slideNum");
            final int total = json.optInt("total");
            final boolean hasComment = json.optBoolean("hasComment");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    slideNum = slide;
                    if ("DIY".equals(sourceType)) {
                        initFeedBackDialog(hasComment);
                    }
                    // For non-DIY pages the dialog is null only if initData failed before building
                    // it. Without a dialog, neither slideNum in the dialog nor the flags are
                    // updated.
                    if (dialog == null) {
                        return;
                    }
                    dialog.setSlideNum(String.valueOf(slideNum));
                    pptHasSlideToOneThird = (slideNum * 3) > total;//本次PPT已经滑动至1/3

                    // The first prompt needs one third reached, the ten-second stay, no rating and
                    // no earlier first prompt. The second prompt below fires on the last slide
                    // under the same conditions, with its own flag.
                    if (pptHasSlideToOneThird && pptHasStayedForTenSeconds && !pptHasCommented && !pptHasShowOnceDialog) {
                        showFeedbackDialog();
                        pptHasShowOnceDialog = true;
                    }
                    if (slideNum == total && pptHasStayedForTenSeconds && !pptHasCommented && !pptHasShowTwiceeDialog) {
                        showFeedbackDialog();
                        pptHasShowTwiceeDialog = true;
                    }
                }
            });
        }
    }

    /**
     * 全屏显示自定义视图
     *
     * @param view
     * @param callback
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second full-screen request while one is showing is refused by reporting the new
            // view as hidden to its callback.
            callback.onCustomViewHidden();
            return;
        }

        // Add the custom view to its container.
        fullscreenContainer = new FullscreenHolder(context);
        // The view is wrapped in a black FullscreenHolder that is added to the decor view, so it
        // covers the whole window above the activity content.
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        // Hide the status bar.
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * 全屏容器界面
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch that reaches the container, so touches do not fall through to
            // the page behind it.
            return true;
        }
    }

    /**
     * Reverses showCustomView: shows the status bar again, removes the container, clears both
     * fields, notifies the callback and makes the WebView visible.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        // Show the status bar.
        setStatusBarVisibility(true);
        // Remove the custom view from its container.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // Passing 0 under the FLAG_FULLSCREEN mask clears only that bit; other window flags such
        // as keep-screen-on are left as they are.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    class WebCC extends WebChromeClient {
        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 percent the loading dialog is dismissed, unless the activity is already
            // finishing or destroyed.
            if (newProgress >= 100) {
                if (!isDestroyed() && !isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
        // resumeTimers acts on JavaScript timers for every WebView in the process, not only this
        // one.
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        // The dic folder is deleted only when its canonical path lies strictly inside the save
        // directory. A dic of ".." or "." resolves to the directory's parent or to the directory
        // itself and is skipped.
        if (classfileDic != null && !classfileDic.equals("")) {
            String saveDir = String.valueOf(FileUtilsWrapper.getSaveFileDir(this));
            File file = new File(saveDir + "/" + classfileDic + "/");
            if (isInsideDir(new File(saveDir + "/"), file)) {
                FileUtilsWrapper.deleteFile(file);
            }
        }
        webView.clearHistory();
        webView.clearCache(true);
        // The WebView is detached from its parent before destroy. The field is then nulled, and
        // later callbacks such as onPageFinished check it for null.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. The appended
     * separator keeps a sibling such as /data/save2 from counting as inside /data/save. Returns
     * false if either path cannot be resolved.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return !target.equals(base) && target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Times each page load from onPageStarted to onPageFinished and sends the elapsed milliseconds
     * with the URL as a performance log.
     */
    class MyWebViewClient extends WebViewClient {
        private long mTime = 0;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset on every onPageStarted, so the time measured in onPageFinished runs from the
            // latest start.
            mTime = System.currentTimeMillis();
            GSStatisticUtil.collectPerformanceLog("201", url, "PPTH5WebViewActivity");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL in the same view keeps every link inside this
            // activity's WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            long time = System.currentTimeMillis() - mTime;
            GSStatisticUtil.collectPerformanceLog("203", url, String.valueOf(time));
            GSStatisticUtil.collectPerformanceLog("202", url, "PPTH5WebViewActivity");
            sendSuperCourseWareBIdata();
            try {
                JSONObject object = new JSONObject();
                object.putOpt("u_id", teacherInfo.getUserId() + "");
                object.putOpt("s_id", userInfo.getString("timestamp", ""));
                object.putOpt("t_id", teacherInfo.getTeacherId() + "");
                object.putOpt("p_version", android.os.Build.VERSION.RELEASE);
                object.putOpt("p_model", android.os.Build.MODEL);
                object.putOpt("app_build", getVersion());
                object.putOpt("u_type", "0");
                object.putOpt("tp", "beikeCourseNote");
                object.putOpt("page_type", "1");
                object.putOpt("source_type", "1");
                object.putOpt("kj_id", kejianIds + "");
                object.putOpt("jc_id", lessonId + "");
                object.putOpt("bj_id", "0");
                object.putOpt("pp3", classId);
                object.putOpt("pad", "at302");
                object.putOpt("pd", "ata");
                object.putOpt("imei", Constants.deviceId);
                String statInitJson = object.toString();
                // Online pages, where dic is empty, call statInit at once. Offline pages first
                // append three script tags and call statInit from the last tag's onload.
                if (TextUtils.isEmpty(classfileDic)) {//在线
                    Log.i("testhtml5webview", "在线=" + statInitJson);
                    if (webView != null)
                        webView.loadUrl("javascript:statInit('" + statInitJson + "')");
                } else {//离线
                    String string0 = "var newscript0 = document.createElement(\"script\");";
                    string0 += "newscript0.src=\"https://static.example/preload/jquery.min.js\";";
                    string0 += "newscript0.type=\"text/javascript\";";
                    string0 += "document.body.appendChild(newscript0);";

                    String string = "var newscript1 = document.createElement(\"script\");";
                    string += "newscript1.src=\"https://static.example/preload/jquery.cookie.js\";";
                    string += "newscript1.type=\"text/javascript\";";
                    string += "document.body.appendChild(newscript1);";

                    String stringstatinit = "var newscript2 = document.createElement(\"script\");";
                    stringstatinit += "newscript2.src=\"https://static.example/preload/fileInfo.js?v=20170105\";";
                    stringstatinit += "newscript2.type=\"text/javascript\";";
                    // The timeout clears itself and the onload handler, so statInit runs once,
                    // three seconds after the last script has loaded.
                    stringstatinit += "newscript2.onload=function(){var stat_init = setTimeout(function(){clearTimeout(stat_init);newscript2.onload=null;statInit('" + statInitJson + "')},3000);};";
                    stringstatinit += "document.body.appendChild(newscript2);";

                    String script = string0 + string + stringstatinit;
                    android.util.Log.i("testhtml5webview", "离线=" + script);
                    if (webView != null)
                        webView.loadUrl("javascript:" + script);
                }
            } catch (Exception e) {
                LOGGER.log(getClass().getSimpleName(), e);
            }
            if (progressDialog.isShowing()) {
                dismissDialog();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Logs the error code and description, then shows an alert whose OK button finishes
            // the activity. Failures while building the alert are only logged.
            GSStatisticUtil.collectPerformanceLog("203", failingUrl, errorCode + "", description);
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(PPTH5WebViewActivity.this)
                        .create();
                alertDialog.setTitle("ERROR");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.show();
            } catch (Exception e) {
                LOGGER.log(getClass().getSimpleName(), e);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    class GSWebClient extends BridgeWebViewClient {
        public GSWebClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书校验失败时取消加载
            handler.cancel();
        }
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            // Back on the loading dialog dismisses it. Returning false leaves the key event
            // unconsumed.
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                //当监听到是返回键的时候，关闭ProgressDialog
                dismissDialog();
            }
            return false;
        }
    };

    public void showDialog() {
        // Creates the loading dialog on the first call and shows the same instance again later.
        // setCancelable(false) stops Back from cancelling it, so the key listener closes it
        // instead.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(PPTH5WebViewActivity.this, "",
                    "正在加载，请稍候...");
            progressDialog.setCancelable(false);
        } else {
            progressDialog.show();
        }

        progressDialog.setOnKeyListener(onKeyListener);
    }

    public void dismissDialog() {
        // Does nothing once the activity is finishing; otherwise dismisses only a dialog that
        // exists and is showing.
        if (isFinishing()) {
            return;
        }
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Called from the tv_back click. The first press closes a showing loading dialog, and only
        // a later press reaches the default handling.
        if (null != progressDialog && progressDialog.isShowing()) {
            dismissDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the installed versionName, or "0" if the package lookup fails.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            LOGGER.log(getClass().getSimpleName(), e);
            return "0";
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first leaves full-screen video, then steps back through the WebView
                // history, and finishes the activity only when there is no history. Returning true
                // stops the default key handling.
                if (customView != null) {
                    hideCustomView();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack(); // goBack()表示返回WebView的上一页面
                    } else {
                        finish();
                    }
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onTaskSwitchToBackground() {
        super.onTaskSwitchToBackground();
        // Logs under the same page name that MonitorSlide and onTaskSwitchToForeground use.
        GSStatisticUtil.collectPageLog("at302", "onTaskSwitchToBackground");
    }

    /**
     * The last slide record built by MonitorSlide. While it is still empty, the foreground log
     * falls back to just classTypeId and lessonId.
     */
    private String pp1 = "";

    @Override
    public void onTaskSwitchToForeground() {
        super.onTaskSwitchToForeground();
        if (TextUtils.isEmpty(pp1)) {
            JSONObject jsonObjectPpt = new JSONObject();
            try {
                jsonObjectPpt.put("classTypeId", classTypeId);
                jsonObjectPpt.put("lessonId", lessonId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GSStatisticUtil.collectPageLog("at302", jsonObjectPpt.toString());
        } else {
            GSStatisticUtil.collectPageLog("at302", pp1);
        }
    }


    /**
     * 显示底部评论弹窗
     */
    public void showFeedbackDialog() {
        // Posts to the UI thread because the timer thread also calls this. Skips showing once the
        // activity is finishing or destroyed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dialog.show();
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_feedback:
            case R.id.iv_feedback_diy:
                // Both feedback icons open the same feedback page with the current slide, using
                // the request code that onActivityResult matches.
                goH5FeedbackPage(this, classTypeId, lessonId, slideNum, FeedbackType.PPT_PPTH5WebViewActivity, REQUEST_CODE_FROM_PPTH5WebViewActivity);
                break;
            case R.id.tv_back:
                PPTH5WebViewActivity.this.onBackPressed();
                break;
        }
    }

    /**
     * Type codes sent as the type parameter of the feedback page; this activity sends
     * PPT_PPTH5WebViewActivity.
     */
    public interface FeedbackType {
        int PPT_PPTH5WebViewActivity = 1;
        int LECTURE_NOTE_SecondDegradeActivity = 2;
        int ANALYISIS_FEEDBACK = 3;
        int LESSON_VIDEO_IjkVideoActicity = 3;
        int LESSON_VIDEO_REALLITY_IjkVideoActicity = 4;
        int QUESTION_FEEDBACK = 5;
    }

    /**
     * Builds the feedback page address from Constants.H5FileHttpString and passes classTypeId,
     * lessonId, pageNo and type to it. The userId argument is sent under the lessonId key. A
     * requestCode of -1 opens the page without a request code; any other value is passed along
     * with it.
     */
    public static void goH5FeedbackPage(Activity activity, String classTypeId, String userId, int slideNum, int type, int requestCode) {
        String url = Constants.H5FileHttpString + "feedback.web.js";
        Map<String, Object> map = new HashMap<>();
        map.put("classTypeId", classTypeId);//classTypeId
        map.put("lessonId", userId);//lessonId
        map.put("pageNo", slideNum);//pageNo
        map.put("type", type);
        if (requestCode == -1) {
            NoSchemeDispatcher.gotoWebPage(activity, url, map);
        } else {
            NoSchemeDispatcher.gotoWebPage(activity, url, map, requestCode);
        }
    }
}
