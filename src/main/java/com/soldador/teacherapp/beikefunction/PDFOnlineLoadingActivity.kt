/*
 * Shows a PDF handout full-screen. It opens either a local file path from the launching intent or
 * a file first downloaded from a URL into local storage. onCreate builds the views, and once
 * storage write permission is held or granted, initData picks the source. The download listener
 * feeds the progress bar, and on completion it hands the shared path field to loadLocalFile, which
 * shows either an error view or the rendered PDF. Performance logs time download and render
 * against startTime, and an unfinished download is paused when the activity is destroyed.
 */
package com.soldador.teacherapp.beikefunction

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog

import com.soldador.base.BaseActivity
import com.soldador.bean.NewLessonInfoBean
import com.soldador.teacherapp.R
import com.soldador.util.FileUtilsWrapper
import com.soldador.util.GSStatisticUtil
import com.soldador.util.MyFileDownLoaderUtil
import com.github.barteksc.pdfviewer.PDFView
import com.liulishuo.filedownloader.BaseDownloadTask

import java.io.File

import pub.devrel.easypermissions.EasyPermissions

/**
 * 北课离线pdf 浏览页面
 */
class PDFOnlineLoadingActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    private var classTypeId: String? = null
    private var lessonId: String? = null
    private var pdfview:PDFView? = null
    private var rl_progress:RelativeLayout? = null
    internal var progressHorizontal: ProgressBar? = null
    internal var path: String? = null
    internal var startTime: Long = 0
    private var ivFeedback: ImageView?= null
    /**
     * Passed to the feedback page and matched in onActivityResult to reposition the feedback icon
     * on return.
     */
    private val REQUEST_CODE_FROM_PDFONLINE_LOADING_ACTIVITY = 0x8B5

    /**
     * Set only after a finished download has been handed to loadLocalFile; onDestroy pauses the
     * task while this is false and a task exists.
     */
    internal var isFileComplete = false
    private var downloadTask: BaseDownloadTask? = null
    companion object {
        private const val REQUEST_PERMISSION = 5
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.activity_pdf_loading)
        initView()
        // Below Android M, storage permission is granted at install, so data loads at once; from M
        // on, loading waits for the permission callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //运行时权限
            val perms = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (EasyPermissions.hasPermissions(this, *perms)) {
                initData()
            } else {
                EasyPermissions.requestPermissions(
                        this, "存储权限申请",
                REQUEST_PERMISSION, *perms
                )
            }
        } else {
            initData()
        }

    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Loading starts only for the single storage permission requested in onCreate; other
        // request codes or list sizes are ignored.
        if (requestCode == REQUEST_PERMISSION && perms.size == 1) {
            initData()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

        if (requestCode == REQUEST_PERMISSION && perms.size == 1) {
            // Denial leaves nothing to show, so the dialog's only button closes the activity.
            permissonDialog("阅读讲义需要存储权限")
        }


    }

    override fun initView() {
        pdfview = findViewById(R.id.pdfView)
        pdfview!!.setMaxZoom(5.0f)
        rl_progress = findViewById(R.id.rl_progress)
        progressHorizontal = findViewById<ProgressBar>(R.id.progressBar1)
        progressHorizontal!!.progress = 0
        progressHorizontal!!.secondaryProgress = 1

        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }

        ivFeedback = findViewById(R.id.iv_feedback)
        FeedbackWhiteListController(this, arrayOf<View?>(ivFeedback))
    }

    private fun initData() {

        var intent = intent
        path = intent.getStringExtra("filePath")
        // A non-empty filePath extra takes priority; otherwise the extras supply urlString, and
        // the save name comes from the item bean when it has that type, else from the saveName
        // extra.
        if (path != null && "" != path) {
            loadLocalFile(path)
        } else {
            //网络
            var bundle = intent.extras
            var urlString = bundle.getString("urlString")
            var saveName: String? = null

            var data = bundle.getSerializable("item")
            if(data is NewLessonInfoBean.BodyBean.JiaoansBean){
                saveName = data.getSaveName()
            }else{
                saveName = bundle.getString("saveName")
            }
            loadNetWorkFile(urlString, saveName)
        }

        // Read after the source is chosen; these ids go to the feedback page and to the
        // time-on-page statistics.
        classTypeId = intent.getStringExtra("classTypeId")
        lessonId = intent.getStringExtra("lessonId")

        ivFeedback!!.setOnClickListener { PPTH5WebViewActivity.goH5FeedbackPage(
                this,classTypeId, lessonId,0,2,
                REQUEST_CODE_FROM_PDFONLINE_LOADING_ACTIVITY
        ) }
        PPTH5WebViewActivity.retreatFeedbackButton(ivFeedback, this,false)
    }

    override fun collectPageRemainTime() {
        val map = HashMap<String, Any?>()
        map["classTypeId"] = classTypeId
        map["lessonId"] = lessonId
        GSStatisticUtil.collectPageRemainTime(pageId, mRemainTime, map)
    }

    private fun loadNetWorkFile(urlString: String, saveName: String?) {

        GSStatisticUtil.collectPerformanceLog("211",urlString, "download_start")
        startTime = System.currentTimeMillis()

        // The save name's extension is replaced by .oo, so lesson.pdf yields a path built from
        // lesson and .oo; saveName must be non-null and contain a dot.
        var filepath =
                FileUtilsWrapper.getBeiKeSaveFilePath(context, saveName!!.substring(0, saveName.lastIndexOf(".")), ".oo")
        // Stored before the download starts, so the completion callback loads the same file
        // through the path field.
        path = filepath
        downloadTask = MyFileDownLoaderUtil.downloadWithSuccess(urlString, filepath, object : MyFileDownLoaderUtil.MyFileDownListener {
            override fun completed(task: BaseDownloadTask) {
                GSStatisticUtil.collectPerformanceLog("211", urlString, (System.currentTimeMillis()-startTime).toString())
                GSStatisticUtil.collectPerformanceLog("211",urlString, "download_success")

                if (handler != null) {
                    // The view update and the completion flag are posted through the handler
                    // rather than run directly in the download callback.
                    handler.post {
                        loadLocalFile(path)
                        isFileComplete = true
                    }
                }
            }

            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                if (handler != null) {
                    handler.post {
                        // Max is reset to the total byte count on each update, so the bar shows
                        // bytes received out of the total.
                        progressHorizontal!!.max = totalBytes
                        progressHorizontal!!.progress = soFarBytes
                    }
                }
            }
        })
        downloadTask?.start()
    }

    internal fun loadLocalFile(filePath: String?) {
        val file = File(filePath)
        // A missing or zero-length file shows the error layout and hides the progress overlay
        // instead of opening the viewer.
        if (!(file.exists() && file.length() >= 1)) {
            findViewById<View>(R.id.ll_error).visibility = View.VISIBLE
            rl_progress!!.visibility = View.GONE
            return
        }

        pdfview!!.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .onLoad {
                    // The duration is measured against startTime, which is reset just after load()
                    // is called below, not against the download start.
                    GSStatisticUtil.collectPerformanceLog("203", filePath, (System.currentTimeMillis()-startTime).toString())
                    GSStatisticUtil.collectPerformanceLog("202", filePath, "PDFOnlineLoadingActivity")
                }
                .load()

        rl_progress!!.visibility = View.GONE
        pdfview!!.zoomTo(2.3f)

        // Reset here so the duration logged in onLoad counts from this point rather than from the
        // download start.
        startTime = System.currentTimeMillis()
        GSStatisticUtil.collectPerformanceLog("201", filePath, "PDFOnlineLoadingActivity")

    }


    public override fun onDestroy() {
        super.onDestroy()
        // Only a download still in progress is paused; local-file views have no task, and finished
        // downloads have set isFileComplete.
        if (!isFileComplete && downloadTask != null) {
            downloadTask!!.pause()
        }
    }

    private fun permissonDialog(msg: String) {
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("温馨提示")
        dialog.setMessage("$msg\n请在手机设置-->权限管理中开启权限!")
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定") { _, _ ->
            dialog.dismiss()
            finish()
        }
        dialog.show()
        // Colored after show(), because getButton returns the button only once the dialog has been
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#b4b4b4"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 调整位置
        if (requestCode == REQUEST_CODE_FROM_PDFONLINE_LOADING_ACTIVITY) {
            // On return from the feedback page, the icon's left margin is reset from the dimension
            // resource; the params must be RelativeLayout ones for the cast to hold.
            val layoutParams = ivFeedback!!.layoutParams
            (layoutParams as RelativeLayout.LayoutParams).leftMargin =
                    resources.getDimension(R.dimen.icon_feedback_margin_start).toInt()
            ivFeedback!!.layoutParams = layoutParams


            PPTH5WebViewActivity.retreatFeedbackButton(ivFeedback, this,false)
        }
    }
}
