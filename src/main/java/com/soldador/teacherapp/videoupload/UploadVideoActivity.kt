/*
 * Plays a lesson video, runs and shows its upload, and then shows the evaluation report fetched
 * for the lesson. The companion object starts uploads through AxxShortVideoManager and posts
 * progress and success on the default EventBus, so an upload keeps reporting even when this screen
 * is not on top. The activity subscribes to those events to move its progress bar, speed text and
 * report panel. SPUtils holds state that outlives the screen: the "current video" record marks an
 * unfinished upload, and the upload-success map marks finished ones. onCreate reads the extras
 * before initView and initData because both branch on whether a local video path exists.
 */
package com.soldador.teacherapp.videoupload

import android.media.MediaPlayer
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import android.widget.Toast

import com.renvitix.shortvideo.AxxShortVideoManager
import com.renvitix.shortvideo.listener.AxxShortVideoUploadListener
import com.renvitix.shortvideo.module.AxxShortVideoSaveVideoEvent
import com.blankj.utilcode.util.ActivityUtils
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ViewUtil
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.WebViewActivity
import com.soldador.teacherapp.videoupload.dialog.UploadAgainDialog
import com.soldador.teacherapp.videoupload.event.EventUploadPause
import com.soldador.teacherapp.videoupload.event.EventUploadProgress
import com.soldador.teacherapp.videoupload.event.EventUploadProgressInner
import com.soldador.teacherapp.videoupload.event.EventUploadSuccess
import com.soldador.teacherapp.videoupload.event.EventUploadWithoutWifi
import com.soldador.util.GSStatisticUtil
import com.soldador.util.PasswordEncoder
import com.soldador.util.SPUtils
import com.soldador.util.net.request.GSReq
import com.soldador.util.net.request.GSReqMainPage
import com.solvadex.base.GSBaseConstants
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.TypeValue
import com.solvadex.utils.net.NetworkUtil
import com.lzy.okgo.model.Response

import java.io.File

import kotlinx.android.synthetic.main.activity_upload_video.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class UploadVideoActivity : BaseActivity() {

    companion object {
        const val TAG: String = "doUploadRequest"

        /**
         * Intent key for the Serializable VideoBean read in onCreate; when it is missing, video is
         * null and the screen takes the report-only path.
         */
        const val EXTRA_VIDEO = "EXTRA_VIDEO"

        /**
         * Status values for showReportStayTuned; UI_UPLOADING matches neither named branch there,
         * so it gets the pre-upload text.
         */
        const val UI_FINISH = 0x01

        const val UI_UPLOADING = 0x03

        const val UI_REPORT_FAILED = 0x04


        /**
         * 取消当前上传并重新发起上传
         */
        fun doUploadRequest(video: VideoBean?) {
            // Any running upload is cancelled before a new token is fetched, so restarting or
            // switching videos leaves only the new listener posting events.
            AxxShortVideoManager.getInstance().cancelUpload(false)
            GSReq.getGrindToken(object : GSReq.ModelCallback<JSONObject>() {
                override fun success(jsonObject: JSONObject?) {
                    try {
                        val token = jsonObject?.optString("token")
                        var encodeKey: String
                        // The upload key hashes the user id joined to the video path, so the same
                        // user uploading the same path always gets the same key.
                        encodeKey = PasswordEncoder("video", "SHA").encode(Constants.userId + video?.videoPath)
                        LogUtil.d("encodeKey=" + encodeKey + "videoPath=" + video?.videoPath)
                        val instance = AxxShortVideoManager.getInstance()
                        instance.uploadFile(encodeKey, video?.videoPath, token, object : AxxShortVideoUploadListener {
                            override fun onUploadProgress(s: String?, v: Double) {
                                super.onUploadProgress(s, v)
                                // This check runs on every progress callback, so
                                // EventUploadWithoutWifi is posted repeatedly while off Wi-Fi with
                                // cellular upload disabled; nothing here stops the upload.
                                val wifiConnected = NetworkUtil.isWifiConnected(WeexApplication.getApplication())
                                if (!wifiConnected && !AxxShortVideoManager.isCelluarUploadEnable) {
                                    EventBus.getDefault().post(EventUploadWithoutWifi())
                                }
                                LogUtil.d("onUploadProgress=" + this + "====" + v + "isWifi" + wifiConnected)
                                // v is a 0..1 fraction, rounded to a whole percent: 0.4567 becomes
                                // 45.67 and then "46".
                                val progress = Math.round(v * 100).toString()
                                EventBus.getDefault().post(EventUploadProgress(progress, false))
                                // The inner event carries the raw fraction, which this activity
                                // uses for its one-decimal percentage and speed estimate.
                                EventBus.getDefault().post(EventUploadProgressInner(s, v))
                            }

                            override fun onUploadVideoSuccess(path: String) {
                                LogUtil.d("doUploadRequestonUploadVideoSuccess" + path)
                                // The returned path is stored on the persisted record only when
                                // one exists; no record is created here.
                                if (SPUtils.getVideoCurrent() != null) {
                                    val videoCurrent = SPUtils.getVideoCurrent()
                                    videoCurrent?.qiniuPath = path
                                    SPUtils.setVideoCurrent(videoCurrent)
                                }
                                // Forces a final "100", the same string showUploadViewAndUpload
                                // treats as finished.
                                EventBus.getDefault().post(EventUploadProgress(Math.round((1 * 100).toDouble()).toString(), false))
                                EventBus.getDefault().post(EventUploadSuccess(path))
                                Constants.VIDEO_QINIU_PATH=path
                                // When this screen is on top, onEventUploadSuccess makes the
                                // success request instead, so exactly one of the two paths sends
                                // it.
                                if (ActivityUtils.getTopActivity()?.javaClass != UploadVideoActivity::class.java) {
                                    doUploadSuccessRequestAndShowUI(path)
                                }
                            }

                            override fun onUploadVideoFailed(i: Int, s: String?) {
                                // Failures are only logged and passed to the listener default; no
                                // event is posted, so the screen is not told.
                                LogUtil.d("doUploadRequestonUploadVideoFailed" + i + "===" + s)
                                super.onUploadVideoFailed(i, s)
                            }
                        })
                    } catch (e: Exception) {
                        // Any exception while starting the upload is logged and swallowed, leaving
                        // the UI in its current state.
                        LOGGER.log(javaClass.simpleName, e)
                    }

                }

                override fun error() {
                    super.error()
                    // A failed token request only shows a network-error toast; no upload starts.
                    ToastUtil.showToast("网络错误")
                }
            })
        }

        /**
         * 上传成功
         * 录播课上传成功接口调用
         * 视频插入本地连接表
         */
        fun doUploadSuccessRequestAndShowUI(path: String) {
            // Fields of the persisted record may be null and are passed on as they are; a null
            // duration becomes the text "null".
            val videoCurrent = SPUtils.getVideoCurrent()
            GSReqMainPage.uploadDtGrindVideo(videoCurrent?.classId, videoCurrent?.lessonId, path, videoCurrent?.duration.toString(), videoCurrent?.snapshotPath, object : GSReq.ModelCallback<String>() {
                override fun success(result: String?) {
                    val videoUploadSuccessMap = SPUtils.getVideoUploadSuccessMap()
                    // The key joins lesson id and class type id, as in "12_3", and stores the
                    // video name; initData later checks the name values, not this key.
                    val uploadKey = videoCurrent?.lessonId.toString() + "_" + videoCurrent?.classTypeId.toString()
                    videoUploadSuccessMap.put(uploadKey, videoCurrent?.name)
                    SPUtils.setVideoUploadSuccessList(videoUploadSuccessMap)
                    // The record is cleared only when this screen is on top; otherwise it stays
                    // until a later screen finds the name in the success map and clears it.
                    if (ActivityUtils.getTopActivity()?.javaClass == UploadVideoActivity::class.java) {
                        SPUtils.setVideoCurrent(null)
                    }
                    ToastUtil.showToast("上传成功")
                    // Every registered instance reacts to this event by reloading the report.
                    EventBus.getDefault().post(AxxShortVideoSaveVideoEvent())
                }
            })
        }
    }


    /**
     * Set from the intent; may stay null, and getCurrentVideoStatus creates one if needed.
     */
    private var video: VideoBean? = null
    /**
     * Video size, width-to-height scale and display height are filled in by the size-change
     * callback; a showVideoHeight of 0 means the default height.
     */
    var mVideoHeight: Int = 0
    var mVideoWidth: Int = 0
    var showVideoHeight: Int = 0
    var scale = 1.0f
    /**
     * Lesson fields come either from string extras or from the VideoBean, chosen in onCreate.
     */
    var classId: String? = ""
    var lessonId: String? = ""
    var lessonNum: String? = ""
    var lessonName: String? = ""
    var classTypeId: String? = ""
    var className: String? = ""
    /**
     * Baseline fraction and time for the speed estimate; 0 means no baseline yet.
     */
    var lastProgress: Double = 0.0
    var lastTimeMillis: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_video)
        EventBus.getDefault().register(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        video = intent.getSerializableExtra(EXTRA_VIDEO) as VideoBean?
        if (isFromRN()) {
            // With no local path, the lesson fields arrive as separate string extras; otherwise
            // they are copied from the VideoBean.
            classId = intent.getStringExtra("classId")
            lessonId = intent.getStringExtra("lessonId")
            lessonName = intent.getStringExtra("lessonName")
            lessonNum = intent.getStringExtra("lessonNum")
            classTypeId = intent.getStringExtra("classTypeId")
            className = intent.getStringExtra("className")
        } else {
            classId = video?.classId
            lessonId = video?.lessonId
            lessonName = video?.lessonName
            lessonNum = video?.lessonNum
            classTypeId = video?.classTypeId
            className = video?.className
        }
        initView()
        initData()
    }

    /**
     * True when there is no VideoBean or its path is empty; the screen then only plays the server
     * video and shows the report.
     */
    private fun isFromRN(): Boolean {
        return TextUtils.isEmpty(video?.videoPath)
    }

    override fun initView() {
        super.initView()
        llBack.setOnClickListener { onBackPressed() }
        btnUploadAgain.setOnClickListener {
            GSStatisticUtil.collectClickLog("JSD_320", "JSD_317")
            // A stored record with a path means an unfinished upload, so the user must confirm
            // before it is dropped; onSave changes no state.
            val videoCurrent = SPUtils.getVideoCurrent()
            //存在正在上传的
            if (videoCurrent?.videoPath != null) {
                val dialog = UploadAgainDialog(this, object : UploadAgainDialog.ShouldSaveListener {
                    override fun onSave(dialog: UploadAgainDialog) {
                    }

                    // Dropping clears the record, cancels the upload with true, opens the video
                    // list for the same lesson and closes this screen.
                    override fun onDoNotSave(dialog: UploadAgainDialog) {
                        SPUtils.setVideoCurrent(null)
                        AxxShortVideoManager.getInstance().cancelUpload(true)
                        VideoListActivity.actionStart(this@UploadVideoActivity,classId,lessonId,lessonNum,lessonName,classTypeId,className)
                        dialog.dismiss()
                        finish()
                    }
                })
                dialog.show()
            } else {
                VideoListActivity.actionStart(this@UploadVideoActivity,classId,lessonId,lessonNum,lessonName,classTypeId,className)
                finish()
            }
        }

        // Enlarges the small start/pause icon's touch area by 6 dp.
        ViewUtil.setTouchDelegate(ivUploadStartOrPause, TypeValue.dp2px(6f))
        ivUploadStartOrPause.setOnClickListener({
            // Status 0 is treated as uploading, so a tap pauses it; any other value resumes.
            if (AxxShortVideoManager.uploadStatus == 0) {
                uploadPause()
            } else {
                uploadContinue()
            }
        })
    }

    private fun uploadContinue() {
        // Resuming means a fresh request; since the path is unchanged, the key is the same.
        doUploadRequest(video)
        showUploadingUI()
    }

    private fun uploadPause() {
        // Pause cancels with true and posts no event, so the UI is switched here directly.
        AxxShortVideoManager.getInstance().cancelUpload(true)
        LogUtil.d("uploadPausecancelUpload")
        showPauseUI()
    }

    private fun initData() {
        // Builds "lesson N name"; a null field appears as the text "null".
        val lessonTitle = "第" + lessonNum + "讲 " + lessonName
        tvLessonName.text = lessonTitle

        if (isFromRN()) {
            showReport()
        } else {
            initLocalVideo()
            LogUtil.e("video:" + video?.name)
            LogUtil.e("video:" + video?.progress)
            LogUtil.e("video:" + SPUtils.getVideoUploadSuccessMap())
            // video is non-null here because isFromRN returned false; a name already in the
            // success map means the upload finished earlier.
            if (SPUtils.getVideoUploadSuccessMap().containsValue(video!!.name)) {//已上传成功
                showReport()
                clearCurrentVideo()
            } else {
                showUploadViewAndUpload()
            }
        }

    }

    /**
     * Progress controls are hidden because the report replaces them.
     */
    private fun showReport() {
        //隐藏菊花和进度条
        llProgressControl.visibility = View.GONE
        progressBarUploadVideo.visibility = View.GONE
        GSReqMainPage.getDtGrindVideoInfo(classId, lessonId, Constants.teacherInfo.teacherId.toString(), object : GSJsonCallback<ReportResult>() {
            override fun onSuccess(reportResult: ReportResult) {
                // Only the report-only path plays the server URL; otherwise the local file is
                // already playing.
                if (isFromRN()) {
                    initNetVideo(reportResult.grindVideoUrl);
                }
                if (!TextUtils.isEmpty(reportResult.lessonName)) {
                    tvLessonName.setText("第" + reportResult.lessonNum + "讲 " + reportResult.lessonName)
                }
                // No report info, or status 0 or 1, shows the "coming soon" text; 2 shows the
                // report; any other status uses UI_REPORT_FAILED.
                if (reportResult.reportInfo == null || reportResult.reportInfo!!.reportStatus == 0 || reportResult.reportInfo!!.reportStatus == 1) {
                    showReportStayTuned(UI_FINISH)
                } else if (reportResult.reportInfo!!.reportStatus == 2) {
                    //报告
                    showReportGenerated()
                    tvPracticeGrade.text = "年级：" + reportResult.reportInfo!!.gradeName
                    tvPracticeSubject.text = "科目：" + reportResult.reportInfo!!.subjectName
                    val reportText = reportResult.reportInfo!!.reportText
                    // Each '#' piece becomes one row, and span tags become font tags so
                    // Html.fromHtml highlights them: "a<span>b</span>#c" gives two rows with "b"
                    // in colour.
                    val splitResult = reportText.split("#")
                    // Rows are cleared first because showReport can run again, for example on the
                    // save event.
                    llReportResult.removeAllViews()
                    for (str in splitResult) {
                        val resultFinal = str.replace("<span>", "<font color=#FFCA5A>").replace("</span>", "</font>")
                        val view = View.inflate(this@UploadVideoActivity, R.layout.tv_report, null) as LinearLayout
                        view.findViewById<TextView>(R.id.tvReport).setText(Html.fromHtml(resultFinal))
                        llReportResult.addView(view)
                    }

                    tvPracticeReportScore.text = reportResult.reportInfo!!.compositeScore.toString()
                    // Tapping the title logs a click and opens the web report for the class,
                    // lesson and teacher, with the current time appended.
                    llReportResultTitle.setOnClickListener {
                        GSStatisticUtil.collectClickLog("JSD_320", "JSD_319")
                        val url = "https://app.example/operation/mobile-ceping.html#/?classId=${classId.toString()}&lessonId=${lessonId.toString()}&teacherId=${teacherInfo.teacherId.toString()}&time=${System.currentTimeMillis()}"
                        WebViewActivity.startWebActivity(this@UploadVideoActivity, url, "测评报告")
                    }
                } else {
                    showReportStayTuned(UI_REPORT_FAILED)
                }
            }

            override fun onError(response: Response<*>?, errorCode: Int, msg: String?) {
                super.onError(response, errorCode, msg)
                // A failed report request falls back to the "coming soon" state.
                showReportStayTuned(UI_FINISH)
            }
        })
    }

    /**
     * Does nothing when no record is stored.
     */
    private fun clearCurrentVideo() {
        if (SPUtils.getVideoCurrent() != null) {
            SPUtils.setVideoCurrent(null)
        }
    }

    private fun showReportGenerated() {
        llPracticeStayTuned.visibility = View.GONE
        llPracticeGenerated.visibility = View.VISIBLE
    }

    /**
     *
     * @param status UI_FINISH、UI_REPORT_FAILED 或其他值，决定报告提示文案
     */
    private fun showReportStayTuned(status: Int) {
        llPracticeStayTuned.visibility = View.VISIBLE
        llPracticeGenerated.visibility = View.GONE
        // Both named statuses also hide the uploading hint; the else branch leaves its visibility
        // unchanged.
        when (status) {
            UI_REPORT_FAILED -> {
                tvReportStayTune.text = "测评报告正在生成中"
                tvPracticeUploading.visibility = View.GONE
            }
            UI_FINISH -> {
                tvReportStayTune.text = "测评报告将尽快生成"
                tvPracticeUploading.visibility = View.GONE
            }
            else -> {
                tvReportStayTune.text = "上传后，系统将开始为您生成测评报告"
            }
        }
    }

    /**
     * Publishes the lesson number as JSON through GSBaseConstants each time the screen pauses.
     */
    private fun setPageResult() {
        val jsonObject = JSONObject()
        jsonObject.put("lessonNum", lessonNum)
        GSBaseConstants.setPageResult(jsonObject.toString())
    }


    private fun showUploadViewAndUpload() {
        llProgressControl.visibility = View.VISIBLE
        progressBarUploadVideo.visibility = View.VISIBLE
        showReportStayTuned(UI_UPLOADING)
        val videoCurrentFromSP = SPUtils.getVideoCurrent()
        // A stored record with the same path means this upload is already known, so only its
        // display is restored; a different path or no record starts a new upload.
        if (videoCurrentFromSP?.videoPath != null) {
            if (TextUtils.equals(videoCurrentFromSP?.videoPath, video?.videoPath)) {
                // Progress is taken from the stored record so the bar resumes where it was.
                video?.progress = videoCurrentFromSP?.progress
                if (AxxShortVideoManager.uploadStatus == 0) {
                    showUploadingUI()
                } else {
                    showPauseUI()
                }
                if (video?.progress != null) {

                    //上传完成
                    if ("100" == video?.progress) {
                        showReport()
                        clearCurrentVideo()
                        return
                    } else {
                        try {
                            // A stored value that is not a number is ignored and the bar keeps its
                            // value.
                            progressBarUploadVideo.progress = Integer.parseInt(video!!.progress!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } else {//不是同一个视频
                ivUploadStartOrPause.setBackgroundResource(R.mipmap.upload_pause)
                doUploadRequest(video)
            }
        } else {
            ivUploadStartOrPause.setBackgroundResource(R.mipmap.upload_pause)
            doUploadRequest(video)
        }
        // Saves this video with its lesson fields as the current record, so a later visit and the
        // re-upload button see it.
        SPUtils.setVideoCurrent(getCurrentVideoStatus());
        LogUtil.d("uploadStatus==" + AxxShortVideoManager.uploadStatus)
    }


    private fun showUploadingUI() {
        ivUploadStartOrPause.setBackgroundResource(R.mipmap.upload_pause)
        progressBarUploadVideo.progressDrawable = context.resources.getDrawable(R.drawable.progressbar_upload_horizontal)
        tvUploadProgress.text = "上传中..."
        // The percentage is filled only when empty, so later progress events are not overwritten;
        // a stored "35" shows "35%".
        if (TextUtils.isEmpty(tvUploadProgressPercentage.text.toString())) {
            if (TextUtils.isEmpty(video?.progress)) {
                tvUploadProgressPercentage.text = "0%"
            } else {
                tvUploadProgressPercentage.text = "${video?.progress}%"
            }
        }
    }

    /**
     * The pause view keeps whatever percentage is already shown.
     */
    private fun showPauseUI() {
        ivUploadStartOrPause.setBackgroundResource(R.mipmap.upload_start)
        progressBarUploadVideo.progressDrawable = context.resources.getDrawable(R.drawable.progressbar_upload_horizontal_pause)
        tvUploadProgress.text = "暂停中..."
        if (TextUtils.isEmpty(tvUploadProgressPercentage.text.toString())) {
        }
    }

    /**
     * 返回填好课程信息的当前视频
     */
    private fun getCurrentVideoStatus(): VideoBean {
        LogUtil.d("getCurrentVideoStatus=" + video)
        // Returns the activity's own instance, creating it if absent, so the stored record and
        // video share these lesson fields.
        if (video == null) {
            video = VideoBean()
        }
        checkNotNull(video).classTypeId = classTypeId
        checkNotNull(video).lessonId = lessonId
        checkNotNull(video).classTypeId = classTypeId
        checkNotNull(video).lessonNum = lessonNum
        checkNotNull(video).lessonName = lessonName
        checkNotNull(video).classId = classId
        checkNotNull(video).className = className
        return video!!
    }

    /**
     * A network video gets the same size handling as a local one.
     */
    private fun initNetVideo(url: String?) {
        val mediaController = MediaController(this)
        videoView.setMediaController(mediaController)
        videoView.setOnPreparedListener { mediaPlayer -> setPrepareListenerAction(mediaPlayer) }
        videoView.setVideoPath(url)
        videoView.start()
    }

    private fun initLocalVideo() {
        val videoFile = File(video?.videoPath)
        // A missing file only shows a toast; the upload path in initData still runs.
        if (videoFile.exists()) {
            val mediaController = MediaController(this)
            videoView.setMediaController(mediaController)
            videoView.setVideoPath(videoFile.absolutePath)
            videoView.setOnPreparedListener { mediaPlayer -> setPrepareListenerAction(mediaPlayer) }
            videoView.setOnCompletionListener { mediaPlayer ->
            }
            videoView.setOnErrorListener { mediaPlayer, i, i1 ->
                false
            }
            videoView.setOnInfoListener { mp, what, extra -> false }
            videoView.start()
        } else {
            Toast.makeText(this, "视频不存在", Toast.LENGTH_SHORT).show()
        }

    }

    private fun setPrepareListenerAction(mediaPlayer: MediaPlayer) {
        LogUtil.d("setOnVideoSizeChangedListener===mVideoHeight=" + mVideoHeight + "mVideoWidth=" + mVideoWidth + "scale=" + scale)
        // On each size change the surface is resized; a 1280x720 video gives a scale of about 1.78
        // and a surface 1280 px wide by 300 dp tall unless showVideoHeight is set.
        mediaPlayer.setOnVideoSizeChangedListener { mp, width, height ->
            mVideoWidth = mp.getVideoWidth()
            mVideoHeight = mp.getVideoHeight()
            // With a zero height the float division gives Infinity or NaN rather than throwing.
            scale = mVideoWidth.toFloat() / mVideoHeight  //要放到上面两句话后面
            val realheight = if (showVideoHeight == 0) (TypeValue.dp2px(200f + 100f)).toInt() else showVideoHeight
            refreshPortraitScreen(realheight, videoView)
            LogUtil.d("setOnVideoSizeChangedListener===mVideoHeight=" + mVideoHeight + "mVideoWidth=" + mVideoWidth + "scale=" + scale)
            LogUtil.d("setOnVideoSizeChangedListener===width=" + width + "height=" + height + "scale=" + scale)
            // The spinner shown in onResume is hidden once a size is known.
            loadingprogress.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventDoUploadSuccessRequestAndShowUI(event: AxxShortVideoSaveVideoEvent) {
        showReport()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUploadSuccess(event: EventUploadSuccess) {
        // Only the instance on top sends the request, matching the check in onUploadVideoSuccess.
        if (event.path != null && ActivityUtils.getTopActivity() === this) {
            doUploadSuccessRequestAndShowUI(checkNotNull(event.path))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUploadPause(event: EventUploadPause) {
        // Refreshes the icon, bar and text from the manager's current status.
        if (AxxShortVideoManager.uploadStatus == 0) {
            showUploadingUI()
        } else {
            showPauseUI()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUploadVideo(event: EventUploadProgressInner) {
        LogUtil.d("onEventUploadVideoonUploadProgress" + event.s + "======" + event.v)
        // One-decimal text from the fraction: 0.4567 shows "45.7%", while the bar rounds 45.67 to
        // 46.
        val format = String.format("%.1f", (event.v)!! * 100)
        val progress = format + "%"
        val getTimeMillis = System.currentTimeMillis()
        // The first event with a non-zero fraction sets the baseline; since it is set only here,
        // later speeds average from that first sample, scaled by fileSize and elapsed
        // milliseconds.
        if (lastProgress != 0.0 && lastTimeMillis != 0L && video != null) {
            var progressCurrent: Double = checkNotNull(event.v)
            val speed = (progressCurrent - lastProgress) * checkNotNull(video).fileSize / (getTimeMillis - lastTimeMillis) * 1024;
            tvUploadSpeed.post(Runnable {
                val cur_time_str = String.format("%.01f", speed)
                tvUploadSpeed.setText("速度 " + cur_time_str + "MB/S")
            })

        } else {
            lastProgress = checkNotNull(event.v)
            lastTimeMillis = getTimeMillis
        }
        tvUploadProgressPercentage.post(Runnable {
            tvUploadProgressPercentage.text = progress
            progressBarUploadVideo.progress = Math.round((event.v!!.toDouble() * 100)).toInt()
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate so the bus stops delivering to a destroyed screen.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // This restarts playback whenever the screen returns, and shows the spinner until the size
        // callback hides it, or hides it at once when playback resumes directly.
        if (!videoView.isPlaying) {
            loadingprogress.visibility = View.VISIBLE
            videoView.start()
            if (videoView.isPlaying) {
                loadingprogress.visibility = View.GONE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The page result is published before playback pauses, each time the screen leaves the
        // foreground.
        setPageResult()
        if (videoView.isPlaying) {
            videoView.pause()
        }
    }

    fun refreshPortraitScreen(height: Int, mVideoView: DiyVideoView) {
        // Fixes the surface to the recorded video width and the given height.
        val holder = mVideoView.getHolder()
        holder.setFixedSize(mVideoWidth, height)
    }
}
