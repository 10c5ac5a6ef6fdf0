/*
 * Opens a downloaded courseware zip for offline viewing: onCreate reads the extras, then initView
 * sets up the WebView, then unzipAndShow unpacks the zip on a background thread. Back on the UI
 * thread, it loads the page that findEntryPage picks. initView has to run before unzipAndShow,
 * because the UI-thread step loads into mWebView and needs the loading dialog from the base
 * activity.
 */
package com.soldador.teacherapp.beikefunction;

import android.os.Bundle;
import android.webkit.WebView;

import com.soldador.base.BaseActivity;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.hy.WebViewActivity;
import com.solvadex.utils.ToastUtil;
import com.solvadex.utils.ZipUtil;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Shows a downloaded PPT courseware offline: the courseware zip ("zipFile", a local path) of
 * lesson "jc_id" is unpacked into the app's cache under its courseware id "kj_id", and the
 * index.html found in it (the top-most one) is opened in a WebView.
 */
public class ZipLoading extends BaseActivity {

    static final String ENTRY_PAGE = "index.html";

    private WebView mWebView;
    private String lessonId;
    private String kejianId;
    private String zipFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beike_activity_zip_loading);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lessonId = bundle.getString("jc_id");
            kejianId = bundle.getString("kj_id");
            // The zip path arrives as a Serializable extra and is cast to String. A missing extra
            // leaves zipFile null, and unzipAndShow treats that as a missing file.
            zipFile = (String) bundle.getSerializable("zipFile");
        }
        initView();
        unzipAndShow();
    }

    @Override
    protected void initView() {
        super.initView();
        titleController.setTitleText("课件");
        mWebView = findViewById(R.id.wv_zip_loading);
        WebViewActivity.setWebView(mWebView);
        // The unpacked courseware is read from local files.
        mWebView.getSettings().setAllowFileAccess(true);
    }

    private void unzipAndShow() {
        if (zipFile == null || !new File(zipFile).exists()) {
            ToastUtil.show(context, "课件文件不存在，请重新下载");
            finish();
            return;
        }
        showLoadingProgressDialog();
        // The target folder is named after the courseware id, or after the zip's file name when
        // there is none. For example, /x/abc.zip with no kj_id unpacks to
        // cache/ziploading/abc.zip.
        final File folder = new File(getCacheDir(), "ziploading/" + (kejianId != null ? kejianId : new File(zipFile).getName()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the unpack fails, the entry search is skipped, and the user gets the same
                // failure toast and finish as for a zip without index.html.
                boolean unzipped = ZipUtil.upZipFile(zipFile, folder.getAbsolutePath());
                final File entry = unzipped ? findEntryPage(folder) : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been closed while the zip was unpacking; then
                        // nothing is loaded.
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingProgressDialog();
                        if (entry == null) {
                            ToastUtil.show(context, "课件打开失败，请重新下载");
                            finish();
                            return;
                        }
                        LogUtil.i("ZipLoading lesson " + lessonId + " courseware " + kejianId + ": " + entry);
                        mWebView.loadUrl("file://" + entry.getAbsolutePath());
                    }
                });
            }
        }).start();
    }

    /**
     * The index.html nearest to folder (breadth first), or null when there is none.
     */
    static File findEntryPage(File folder) {
        // Breadth first: each folder is checked before its subfolders, and sibling folders are
        // queued in sorted order. With a/x/index.html and b/index.html, b/index.html wins because
        // it is one level higher. With a/index.html and b/index.html, a wins.
        Deque<File> queue = new ArrayDeque<>();
        queue.add(folder);
        while (!queue.isEmpty()) {
            File dir = queue.poll();
            File page = new File(dir, ENTRY_PAGE);
            if (page.isFile()) {
                return page;
            }
            // listFiles gives null for a folder that can't be read; that folder is then skipped.
            File[] children = dir.listFiles();
            if (children != null) {
                Arrays.sort(children);
                for (File child : children) {
                    if (child.isDirectory()) {
                        queue.add(child);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back walks the courseware's own page history before it leaves the activity.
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
