/*
 * Lets a teacher edit the highlights of a lesson report: one video, a grid of class pictures and a
 * grid of pictures of the student. The starting content arrives as a JSON intent extra parsed into
 * ReportBean.Moment; each grid list is padded with add-icon placeholders to at least three entries
 * and is shared by reference with its adapter. A picked video is checked, transcoded to a cache
 * file and uploaded, while its thumbnail is uploaded in parallel; both write their keys into the
 * same `video` object. Deletions arrive as DelPicEvent on the main thread. Saving, from the title
 * button or the back-press dialog, posts all keys through saveOrUpdate, then broadcasts
 * RefreshH5Event and finishes.
 */
package com.soldador.teacherapp.studyConditionReport

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.soldador.application.Constants
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.base.utils.ViewUtil
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.AIEssayCorrect.bean.RefreshH5Event
import com.soldador.teacherapp.R
import com.soldador.util.net.request.GSReq
import com.soldador.util.net.request.GSReqMainPage
import com.soldador.util.upload.Upload
import com.soldador.view.CustomRoundAngleImageView
import com.google.gson.Gson
import com.solvadex.utils.LOGGER
import com.solvadex.utils.ToastUtil
import com.lzy.okgo.model.Progress
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HighlightsActivity : BaseActivity() {
    /**
     * Set true by any DelPicEvent and by a successful video upload; onBackPressed reads it to
     * decide between the save prompt and a plain back.
     */
    var hasChanged = false
    /**
     * Created once by showSaveFileDialog and reused; dismissed by every success, failure and
     * cancel path of the transcode and upload.
     */
    var mDialog: Dialog? = null
    /**
     * Both views belong to mDialog and stay null until showSaveFileDialog first runs; the ?. calls
     * in the progress callbacks rely on that.
     */
    protected var mPbSaveFile: ProgressBar? = null
    protected var mTvProcess: TextView? = null
    /**
     * The single highlight video; null means add mode. It is set from the incoming data, created
     * in compressVideoResouce and cleared by videoToAddMode, and uploadContent sends it only when
     * non-null.
     */
    var video: ReportBean.Picture? = null
    /**
     * These ids come from intent extras and are put into the save request as they are, null
     * included.
     */
    private var classId: String? = ""
    private var lessonId: String? = ""
    private var lessonNum: String? = ""
    private var studentId: String? = ""
    /**
     * Both lists are the adapters' own backing lists, so mutating them and then calling
     * notifyDataSetChanged is enough; entries with isAddIcon set are placeholders.
     */
    var classPicList = ArrayList<ReportBean.Picture>()
    var studentPicList = ArrayList<ReportBean.Picture>()

    /**
     * The type strings passed here are the values onDelPicEvent switches on.
     */
    var classAdapter = HighlightPicUploadAdapter(classPicList, "TYPE_CLASS")
    var studentAdapter = HighlightPicUploadAdapter(studentPicList, "TYPE_STUDENT")

    /**
     * Values are in bits per second; only index 4 (1,600,000) is used, through
     * getEncodingBitrateLevel.
     */
    val ENCODING_BITRATE_LEVEL_ARRAY = intArrayOf(500 * 1000,      // 0.5M bps
            800 * 1000,      // 0.8M bps
            1000 * 1000,     // 1.0M bps
            1200 * 1000,     // 1.2M bps
            1600 * 1000,     // 1.6M bps
            2000 * 1000,     // 2.0M bps
            2500 * 1000,     // 2.5M bps
            4000 * 1000,     // 4.0M bps
            8000 * 1000)     // 8.0M bps

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_highlights)
        // Registration here is paired with unregister in onDestroy; it must happen before any
        // DelPicEvent can be posted.
        EventBus.getDefault().register(this)
        ButterKnife.bind(this)

        // Read before initView so that later save requests can use them.
        classId = intent.getStringExtra("classId")
        lessonId = intent.getStringExtra("lessonId")
        lessonNum = intent.getStringExtra("lessonNum")
        studentId = intent.getStringExtra("studentId")


        initView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelPicEvent(event: DelPicEvent?) {
        hasChanged = true
        when (event?.type) {
            "TYPE_VIDEO" -> {
                // Clears `video`, so the next save sends no "videos" key at all.
                videoToAddMode()
                classAdapter.notifyDataSetChanged()
                studentAdapter.notifyDataSetChanged()
            }
            "TYPE_CLASS" -> {
                classPicList.removeAt(event!!.position)
                val picture = ReportBean.Picture()
                picture.isAddIcon = true
                classPicList.add(picture)
                classAdapter.notifyDataSetChanged()
            }
            "TYPE_STUDENT" -> {
                studentPicList.removeAt(event!!.position)
                val picture = ReportBean.Picture()
                picture.isAddIcon = true
                studentPicList.add(picture)
                studentAdapter.notifyDataSetChanged()
                // A student deletion also refreshes the class grid.
                classAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        super.initView()
        titleController.setTitleText("精彩瞬间")

        titleController.setRightTitleText(R.drawable.selector_titlebar_btn, "保存", object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Passes null because no confirm dialog exists to dismiss when saving from the
                // title bar.
                uploadContent(null)
            }

        })

        var wonderfulMoment = intent.getStringExtra("wonderfulMoment")
        LogUtil.d("wonderfulMoment==" + wonderfulMoment)
        // A missing extra makes fromJson return null; then hasVideo is false and both grids hold
        // only three placeholders.
        val data: ReportBean.Moment? = Gson().fromJson(wonderfulMoment, ReportBean.Moment::class.java)

        if (hasVideo(data)) {
            // Only the first element of myVcr is used.
            video = data?.myVcr!![0]
            // When sourceUrl is null, `video` is still kept and sent on save, but the thumbnail,
            // duration and preview click are not set up.
            if (video!!.sourceUrl != null) showVideo(video!!.thumbNailUrl, video!!.duration, mContext, video!!.sourceUrl!!)
        } else {
            videoToAddMode()
        }

        //class photo
        val rvClassPic1 = findViewById<RecyclerView>(R.id.rvClassPic)
        rvClassPic1.layoutManager = GridLayoutManager(mContext, 3)
        // Gap = (screen width − 2 × dp_32 − 3 × dp_98) / 2, the space between three columns. If
        // dp_32 is 96px and dp_98 is 294px on a 1080px screen, that is (1080 − 192 − 882) / 2 =
        // 3px.
        rvClassPic1.addItemDecoration(SpaceItemRightDecoration(
                ((ViewUtil.getScreenWidth(mContext) - resources.getDimension(R.dimen.dp_32) * 2 -
                        resources.getDimension(R.dimen.dp_98) * 3) / 2).toInt()))
        rvClassPic1.adapter = classAdapter
        var classPicCount = 0
        if (data?.classPicture != null && data?.classPicture!!.isNotEmpty()) {
            classPicList.addAll(data?.classPicture!!)
            classPicCount = data?.classPicture!!.size
        }

        // Pads to three cells: one picture gives diff 2, so two placeholders are added. Three or
        // more pictures add none, which leaves no add slot.
        val diff = 3 - classPicCount
        if (diff > 0) {
            repeat(diff) {
                val picture = ReportBean.Picture()
                picture.isAddIcon = true
                classPicList.add(picture)
            }
        }

        //student photo
        val rvClassPic2 = findViewById<RecyclerView>(R.id.rvStudentPic)
        rvClassPic2.layoutManager = GridLayoutManager(mContext, 3)
        val itemDecoration2 = SpaceItemRightDecoration(
                ((ViewUtil.getScreenWidth(mContext) - resources.getDimension(R.dimen.dp_32) * 2 -
                        resources.getDimension(R.dimen.dp_98) * 3) / 2).toInt())
        rvClassPic2.addItemDecoration(itemDecoration2)
        rvClassPic2.adapter = studentAdapter
        // Same padding rule as the class grid: three cells minimum, placeholders only for the
        // shortfall.
        var stuPicCount = 0
        if (data?.myPicture != null && data?.myPicture!!.isNotEmpty()) {
            studentPicList.addAll(data?.myPicture!!)
            stuPicCount = data?.myPicture!!.size
        }

        val diff2 = 3 - stuPicCount
        if (diff2 > 0) {
            repeat(diff2) {
                val picture = ReportBean.Picture()
                picture.isAddIcon = true
                studentPicList.add(picture)
            }
        }
    }

    /**
     * Builds {classId, lessonId, studentId, type, resources:{videos?, classPicture, myPicture}}
     * and posts it. Only success is handled here; there the event is posted, the given confirm
     * dialog is dismissed and the activity finishes. A JSONException is logged and nothing is
     * sent.
     */
    private fun uploadContent(dialog: Dialog?) {
        try {
            val reqParam = JSONObject()
            val resourceBean = JSONObject()

            reqParam.put("classId", classId)
            reqParam.put("lessonId", lessonId)
            reqParam.put("studentId", studentId)
            reqParam.put("type", "8")

            // When video is null the "videos" key is omitted rather than sent empty.
            if (video != null) addVideo(resourceBean, video!!)

            addClassPic(resourceBean, classPicList)
            addStudentPic(resourceBean, studentPicList)

            reqParam.put("resources", resourceBean)
            GSReqMainPage.saveOrUpdate(reqParam, object : GSReq.ModelCallback<String>() {
                override fun success(result: String) {
                    refreshH5()
                    dialog?.dismiss()
                    finish()
                }
            })

        } catch (e: JSONException) {
            LOGGER.log(this.javaClass.simpleName, e)
        }
    }

    @Throws(JSONException::class)
    private fun addStudentPic(resourceBean: JSONObject, studentPicList: ArrayList<ReportBean.Picture>) {
        val mutableArray = JSONArray()

        var count = 0
        val size = studentPicList.size
        if (size > 0) {
            for (picture in studentPicList) {
                count++
                if (picture.sourceKey != null) {
                    val mutableObject = JSONObject()
                    mutableObject.put("index", count.toString())
                    mutableObject.put("resourceKey", picture.sourceKey)
                    mutableArray.put(mutableObject)
                    if (count >= size) break
                } else break
            }
        }

        resourceBean.put("myPicture", mutableArray)
    }

    @Throws(JSONException::class)
    private fun addClassPic(resourceBean: JSONObject, classPicList: ArrayList<ReportBean.Picture>) {
        val mutableArray = JSONArray()
        var count = 0
        val size = classPicList.size
        if (size > 0) {
            for (picture in classPicList) {
                count++
                if (picture.sourceKey != null) {
                    val mutableObject = JSONObject()
                    mutableObject.put("index", count.toString())
                    mutableObject.put("resourceKey", picture.sourceKey)
                    mutableArray.put(mutableObject)
                    if (count >= size) break
                } else break
            }
        }
        resourceBean.put("classPicture", mutableArray)
    }

    @Throws(JSONException::class)
    private fun addVideo(resourceBean: JSONObject, video: ReportBean.Picture) {
        val propertyObject = JSONObject()
        propertyObject.put("resourceKey", video.sourceKey)
        propertyObject.put("thumbNailKey", video.thumbNailKey)
        propertyObject.put("duration", video.duration)
        val mutableObject = JSONArray()
        mutableObject.put(propertyObject)
        resourceBean.put("videos", mutableObject)
    }


    private fun hasVideo(data: ReportBean.Moment?): Boolean {
        // True only when myVcr is non-null and has at least one element.
        return data?.myVcr?.isNotEmpty() == true
    }

    private fun videoToPreviewMode(mContext: Context, filepath: String) {
        // Replaces the album-picker listener set by videoToAddMode, so tapping the video area now
        // opens the preview instead of the picker.
        findViewById<RelativeLayout>(R.id.rlAddVideo).setOnClickListener {
            val intent = Intent(mContext, VideoPreviewAndDeleteActivity::class.java)
            intent.putExtra("MEDIA_URL", filepath)
            intent.putExtra("EXTRA_TYPE", "TYPE_VIDEO")
            mContext.startActivity(intent)
        }
    }

    /**
     * Returns the video area to its empty state: clears the image, hides duration and cover, drops
     * `video` and rebinds the tap to the picker.
     */
    private fun videoToAddMode() {
        findViewById<CustomRoundAngleImageView>(R.id.ivStudentVideo).setImageDrawable(null)
        video = null
        findViewById<TextView>(R.id.tvVideoDuration).visibility = View.GONE
        findViewById<ImageView>(R.id.ivHighlightCover).visibility = View.GONE

        findViewById<RelativeLayout>(R.id.rlAddVideo).setOnClickListener {
            // The picker allows a single video from the gallery, shown in two columns, with no
            // camera option.
            Album.video(mContext)
                    .multipleChoice()
                    .columnCount(2)
                    .selectCount(1)
                    .camera(false)
                    .widget(Widget.newDarkBuilder(mContext).title("视频").build())
                    .onResult(object : Action<ArrayList<AlbumFile>> {
                        override fun onAction(result: ArrayList<AlbumFile>) {
                            if (result.size > 0) {
                                val albumFile = result[0]
                                // The extension check is case-insensitive, so ".MP4" also passes.
                                if (!albumFile.path.toLowerCase().endsWith(".mp4")) {
                                    ToastUtil.showToast("格式要求为MP4")
                                    return
                                }
                                // The duration is in milliseconds; anything over 180,000 (three
                                // minutes) is rejected.
                                if (albumFile.duration > 3 * 60 * 1000) {
                                    ToastUtil.showToast("视频时长需小于三分钟")
                                    return
                                }

                                // The duration is formatted once here as mm:ss and stored in
                                // `video` as that string.
                                compressVideoResouce(this@HighlightsActivity, albumFile.path, albumFile.thumbPath, getLocalVideoDuration(albumFile.duration))
                                LogUtil.d("HighlightsActivity:" + albumFile.path)
                            }
                        }
                    })
                    .onCancel {}
                    .start()
        }
    }

    /**
     * Formats milliseconds as mm:ss in UTC so that no zone offset shifts the value: 95,000 gives
     * "01:35". Minutes wrap past an hour, but the picker's three-minute cap keeps inputs below
     * that.
     */
    fun getLocalVideoDuration(duration: Long?): String {
        val formatter = SimpleDateFormat("mm:ss")
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(duration)
    }

    override fun onDestroy() {
        super.onDestroy()

        ButterKnife.unbind(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Order of work: check the path, read the frame size, show the progress dialog, make sure
     * `video` exists, start the thumbnail upload, then transcode. When the transcode succeeds it
     * fetches an upload token, uploads the file, stores the keys in `video` and shows it.
     */
    fun compressVideoResouce(mContext: Context, filepath: String, thumbPath: String?, duration: String) {
        if (TextUtils.isEmpty(filepath)) {
            ToastUtil.showToast("请先选择转码文件！")
            return
        }

        // Fixed output path, so each new transcode overwrites the file from the previous one.
        var vremuxPath = cacheDir.path + "/compress/transcoded.mp4"
        var transcoder = PLShortVideoTranscoder(mContext, filepath, vremuxPath)
        var retriever = MediaMetadataRetriever()

        retriever.setDataSource(filepath)

        var frameHeights = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

        var frameWidths = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)

        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        // The retriever is released before transcoding starts; only the width and height strings
        // are used after this.
        retriever.release()


        showSaveFileDialog()

        // An existing `video` object is reused, so a new pick overwrites the old keys on the same
        // object that uploadContent reads.
        if (video == null) video = ReportBean.Picture()
        // Runs at the same time as the transcode. The thumbnail keys land on `video` whenever that
        // upload finishes, independently of the video upload.
        uploadVideoThumbnail(thumbPath, video!!)

        // Keeps the source frame size and sets the bitrate from index 4, i.e. 1.6 Mbps.
        transcoder.transcode(frameWidths.toInt(), frameHeights.toInt(), getEncodingBitrateLevel(4), object : PLVideoSaveListener {
            override fun onSaveVideoSuccess(p0: String) {
                LogUtil.e("onSaveVideoSuccess==========$p0")
                // A fresh token is requested for this upload; the thumbnail upload requests its
                // own.
                GSReq.customerFeedBack_getToken(Constants.teacherInfo, object : GSReq.ModelCallback<JSONObject?>() {
                    override fun success(result: JSONObject?) {
                        try {
                            val bussinessKey = result!!.getString("bussinessKey")
                            val token = result!!.optString("token")

                            // Uploads the transcoded file p0, not the original at filepath.
                            Upload.upload(0, token, p0, false, false, object : Upload.UploadProgressListener {
                                override fun uploadSuccess(json: String) {
                                    val result = JSONObject(json)
                                    val key = result.optString("key")
                                    val url = result.optString("url")
                                    LogUtil.i("getUploadLogListener+uploadSuccess" + json + "key=" + key + "url=" + url)
                                    mDialog?.dismiss()

                                    video?.sourceUrl = url
                                    video?.sourceKey = key
                                    video?.duration = duration

                                    hasChanged = true
                                    // The preview is given the local original filepath, not the
                                    // uploaded url.
                                    showVideo(thumbPath, duration, mContext, filepath)
                                }

                                override fun uploadProgress(progress: Progress?) {
                                    LogUtil.d("uploadProgress==" + progress?.fraction)
                                    progress?.apply {
                                        // fraction is 0 to 1, so 0.456 shows as 45%. UI updates go
                                        // through runOnUiThread because the callback thread is not
                                        // assumed to be the main thread.
                                        val percent = (fraction * 100).toInt()
                                        runOnUiThread {
                                            mTvProcess?.text = "视频保存中... $percent%"
                                            mPbSaveFile?.progress = percent
                                        }
                                    }
                                }

                                override fun uploadError() {
                                    ToastUtil.showToast("上传失败")
                                    mDialog?.dismiss()
                                    LogUtil.d("uploadError==")
                                }
                            })
                        } catch (e: Exception) {
                            LOGGER.log(this.javaClass.simpleName, e)
                            mDialog?.dismiss()
                        }
                    }

                    override fun error() {
                        mDialog?.dismiss()
                        super.error()
                        ToastUtil.showToast("网络错误")
                    }

                })
            }

            override fun onSaveVideoFailed(error: Int) {
                runOnUiThread {
                    mDialog?.dismiss()
                    // Codes 13, 14 and 15 each get their own message; any other code is shown raw
                    // in the toast.
                    when (error) {
                        13 -> {
                            ToastUtil.showToast("该文件没有视频信息！")
                        }
                        14 -> {
                            ToastUtil.showToast("源文件路径和目标路径不能相同！")
                        }
                        15 -> {
                            ToastUtil.showToast("手机内存不足，无法对该视频进行时光倒流！")
                        }
                        else -> {
                            ToastUtil.showToast("transcode failed: $error")
                        }
                    }
                }

            }

            override fun onSaveVideoCanceled() {
                LogUtil.e("onSaveVideoCanceled")
                runOnUiThread { mDialog?.dismiss() }

            }

            override fun onProgressUpdate(p0: Float) {
                LogUtil.e("onProgressUpdate==========$p0")
                // Uses the same bar and label as the upload, so the text switches from the
                // compression phase to the saving phase on the same dialog.
                val percent = (p0 * 100).toInt()
                runOnUiThread {
                    mTvProcess?.text = "视频压缩中... $percent%"
                    mPbSaveFile?.progress = percent
                }
            }
        })

    }

    /**
     * Loads the thumbnail, shows the duration and the cover, switches the tap action to preview,
     * and refreshes both grids.
     */
    fun showVideo(thumbPath: String?, duration: String?, mContext: Context, filepath: String) {
        ImageLoaderUtils.loadImage(thumbPath, findViewById<CustomRoundAngleImageView>(R.id.ivStudentVideo))
        findViewById<TextView>(R.id.tvVideoDuration).text = duration
        findViewById<TextView>(R.id.tvVideoDuration).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivHighlightCover).visibility = View.VISIBLE

        videoToPreviewMode(mContext, filepath)

        classAdapter.notifyDataSetChanged()
        studentAdapter.notifyDataSetChanged()
    }

    private fun getEncodingBitrateLevel(position: Int): Int {
        // Has no bounds check; valid positions are 0 through 8.
        return ENCODING_BITRATE_LEVEL_ARRAY[position]
    }

    /**
     * 显示保存进度
     */
    protected fun showSaveFileDialog() {
        // The dialog is built only on first use. It cannot be cancelled by touch or back, so it
        // stays up until a callback dismisses it. It sits at the bottom, full width and content
        // height.
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.shortvideo_bottomDialog)
            mDialog!!.setContentView(R.layout.shortvideo_save_video)
            mTvProcess = mDialog!!.findViewById(R.id.tvProgress)
            mPbSaveFile = mDialog!!.findViewById(R.id.pbSaveFile)

            mDialog!!.setCanceledOnTouchOutside(false)
            mDialog!!.setCancelable(false)

            val window = mDialog!!.window
            if (window != null) {
                window.setGravity(Gravity.BOTTOM)
                val layoutParams = WindowManager.LayoutParams.MATCH_PARENT
                val heightParams = WindowManager.LayoutParams.WRAP_CONTENT
                window.setLayout(layoutParams, heightParams)
            }
        }
        mDialog!!.show()
    }

    private fun uploadVideoThumbnail(path: String?, essayPic: ReportBean.Picture) {
        // Token, then upload; on success the key and url are written onto essayPic, which is the
        // same object as `video`. Failures only show a toast and leave the thumbnail fields
        // unchanged.
        GSReq.customerFeedBack_getToken(Constants.teacherInfo, object : GSReq.ModelCallback<JSONObject?>() {
            override fun success(result: JSONObject?) {
                try {
                    val bussinessKey = result!!.getString("bussinessKey")
                    val token = result!!.optString("token")

                    Upload.upload(0, token, path, false, false, object : Upload.UploadListener {
                        override fun uploadSuccess(json: String) {
                            LogUtil.i("getUploadLogListener+uploadSuccess$json")
                            val jsonObject = JSONObject(json)
                            val key1 = jsonObject.optString("key")
                            val url1 = jsonObject.optString("url")

                            essayPic.thumbNailKey = key1
                            essayPic.thumbNailUrl = url1
                        }

                        override fun uploadError() {
                            ToastUtil.showToast("上传失败")
                        }
                    })
                } catch (e: Exception) {
                    LOGGER.log(this.javaClass.simpleName, e)
                }
            }

            override fun error() {
                super.error()
                ToastUtil.showToast("网络错误")
            }
        })
    }

    companion object {
        /**
         * In the companion object, so it can be called without an instance. It posts a
         * RefreshH5Event carrying "saveSuccessBack" to subscribers elsewhere.
         */
        fun refreshH5() {
            LogUtil.i("refreshH5+saveSuccessBack")
            val msg = RefreshH5Event()
            msg.msg = "saveSuccessBack"
            EventBus.getDefault().post(msg)
        }
    }

    override fun onBackPressed() {

        LogUtil.d("feedbackContent=$hasChanged")
        // With unsaved changes a confirm dialog appears. Confirm saves and lets uploadContent
        // dismiss the dialog on success. Discard finishes without saving. Cancel does nothing and
        // keeps the screen open.
        if (hasChanged) {
            ConfirmDialog(this, object : ConfirmDialog.ShouldSaveListener2 {
                override fun onCancel() {

                }

                override fun onConfirm(dialog: ConfirmDialog) {
                    uploadContent(dialog)
                }

                override fun onDiscard(dialog: ConfirmDialog) {
                    finish()
                    dialog.dismiss()
                }
            }, R.layout.dialog_highlight_delete).show()

        } else super.onBackPressed()
    }


}
