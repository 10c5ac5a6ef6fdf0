/*
 * Adapts the short-video draft screen to lesson uploads: it checks a chosen draft, passes it to
 * UploadVideoActivity and reports how saving went. shouldGoToUploadPage holds every upload check,
 * and gotoUploadPage repeats none of them, so gotoUploadPage depends on running only after a true
 * result. The inherited mHasSavedFile decides two things: whether the save button shows, and
 * whether back leaves at once or first asks to save. Save results are logged with the current call
 * stack, and a failure also sends a warning message.
 */
package com.soldador.teacherapp.videoupload

import android.app.Dialog
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.renvitix.shortvideo.AxxShortVideoDraftActivity
import com.renvitix.shortvideo.RecordSettings
import com.renvitix.shortvideo.module.AxxShortVideoRecordVideo
import com.soldador.base.utils.ConfigSettingImpl
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.teacherapp.videoupload.dialog.DraftBackDialog
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SPUtils
import com.soldador.util.hgowarning.HGoWarningUtil
import com.solvadex.utils.ToastUtil
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener

import java.io.File

class VideoDraftActivity : AxxShortVideoDraftActivity() {

    /**
     * EXTRA_VIDEO is the key for the VideoBean that is read from this activity's intent and then
     * passed on to UploadVideoActivity.
     */
    companion object {
        const val EXTRA_VIDEO = "EXTRA_VIDEO"
        const val EXTRA_LESSON_NAME = "EXTRA_VIDEO_NAME"
    }

    /**
     * Created on the first unsaved back press and reused afterwards, so its listener is bound only
     * once.
     */
    private var mDialog: Dialog? = null // 是否保存草稿的提示框

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.i("onCreate")
        // A draft that is already saved needs no save button.
        if (mHasSavedFile) {
            mBtnSave.visibility = View.GONE
        } else {
            mBtnSave.visibility = View.VISIBLE
        }
    }


    /**
     * Checks run in this order: another upload in progress, duration, already uploaded, file
     * extension. The first check that fails shows a toast and returns false.
     */
    override fun shouldGoToUploadPage(shortVideo: AxxShortVideoRecordVideo): Boolean {
        GSStatisticUtil.collectClickLog("JSD_322", "JSD_318")

        val videoCurrent1 = SPUtils.getVideoCurrent()
        // Blocks only when a different path is current. No current upload, or the same video
        // again, passes.
        if (videoCurrent1?.videoPath != null && !TextUtils.equals(videoCurrent1.videoPath, shortVideo.videoPath)) {
            ToastUtil.showToast("\u5F53\u524D\u6709\u89C6\u9891\u6B63\u5728\u4E0A\u4F20\u4E2D\uFF0C\u53EF\u4EE5\u901A\u8FC7\u9996\u9875\u6D6E\u7A97\u67E5\u770B")
            return false
        }

        val extraVideo = SPUtils.getVideoCurrent()
        val videoPathCurrent: String? = extraVideo?.videoPath

        // The accepted range is 600000 to 900000 inclusive, so 599999 and 900001 are both
        // rejected.
        if (shortVideo.duration < 600000) {
            ToastUtil.showToast("\u89C6\u9891\u65F6\u957F\u5E94\u4E3A10\u523015\u5206\u949F")
            return false
        }
        if (shortVideo.duration > 900000) {
            ToastUtil.showToast("\u89C6\u9891\u65F6\u957F\u5E94\u4E3A10\u523015\u5206\u949F")
            return false
        }

        // Compares by name against the map's values, so any draft that shares an uploaded video's
        // name is refused.
        if (SPUtils.getVideoUploadSuccessMap().containsValue(shortVideo.name)) {
            ToastUtil.showToast("已上传，不可再次使用")
            return false
        }
        // Lowercased so upper-case extensions pass too, e.g. a.MOV becomes a.mov.
        val path: String = shortVideo.videoPath.toLowerCase()
        if (!(path.endsWith(".mp4") || path.endsWith(".mov"))) {
            ToastUtil.showToast("格式要求为MP4或mov")
            return false
        }

        return true
    }

    override fun gotoUploadPage(shortVideo: AxxShortVideoRecordVideo) {
        // Reuses any VideoBean passed in through the intent so its other fields are kept, and
        // overwrites only the five media fields from the draft.
        var extraVideo = intent.getSerializableExtra(EXTRA_VIDEO) as VideoBean?
        val intent = Intent(this, UploadVideoActivity::class.java)
        if (extraVideo == null) {
            extraVideo = VideoBean()
        }
        extraVideo.videoPath = shortVideo.videoPath
        extraVideo.snapshotPath = shortVideo.snapshotPath
        extraVideo.name = shortVideo.name
        extraVideo.duration = shortVideo.duration
        extraVideo.fileSize = shortVideo.fileSize
        intent.putExtra(EXTRA_VIDEO, extraVideo)
        startActivity(intent)
    }

    override fun onBackPressed() {
        // A saved draft leaves without asking.
        if (mHasSavedFile) {
            super.onBackPressed()
            return
        }
        if (mDialog == null) {
            // Choosing save closes the dialog and saves, keeping the activity open. Choosing not
            // to save finishes the activity at once.
            mDialog = DraftBackDialog(this, object : DraftBackDialog.ShouldSaveListener {
                override fun onSave(dialog: DraftBackDialog) {
                    dialog.dismiss()
                    saveRecordVideo()
                }

                override fun onDoNotSave() {
                    finish()
                }
            })
        }
        mDialog?.show()
    }

    override fun saveRecordVideo() {
        // The click is logged only after the base save call returns.
        super.saveRecordVideo()
        GSStatisticUtil.collectClickLog("JSD_322", "JSD_316")
    }

    override fun onSaveVideoFailed(p: Int) {
        super.onSaveVideoFailed(p)

        LogUtil.d("onSaveVideoFailed" + p)
        val stackMsg = StringBuilder()
        // Captures the current thread's stack, which shows the call path into this callback rather
        // than where the save failed.
        val trace = Thread.currentThread().stackTrace
        if (trace != null) {
            val length = trace!!.size
            for (i in 0 until length) {
                stackMsg.append("\r\n" + trace!![i])
            }
        }
        LogUtil.i("onSaveVideoFailed:==$stackMsg")

        // The warning text includes the error code p and the captured stack.
        val content = "Android\u78E8\u8BFE\u89C6\u9891\u4FDD\u5B58\u5931\u8D25->\n" +
                "\u9519\u8BEFcode\uFF1A${p}\n" +
                "\u9519\u8BEFmessage\uFF1AonSaveVideoFailed\n" +
                "\u9519\u8BEF\u4F4D\u7F6E\uFF1A${stackMsg}"
        HGoWarningUtil.requestHGoWarningMessage(content)
        ConfigSettingImpl.sendLog("FEEDBACK")

    }

    override fun onSaveVideoSuccess(path: String) {

        super.onSaveVideoSuccess(path)

        LogUtil.d("onSaveVideoSuccess" + path)
        // Same stack capture as the failure path, but it only goes to LogUtil and no warning is
        // sent.
        val stackMsg = StringBuilder()
        val trace = Thread.currentThread().stackTrace
        if (trace != null) {
            val length = trace!!.size
            for (i in 0 until length) {
                stackMsg.append("\r\n" + trace!![i])
            }
        }
        LogUtil.i("onSaveVideoSuccess:==$stackMsg")
    }

    override fun compressVideoResouce(filepath: String, listener: PLVideoSaveListener) {
        // Goes ahead only for a non-empty path to an existing file. Otherwise it shows the same
        // toast used when setDataSource throws IllegalArgumentException.
        if (!TextUtils.isEmpty(filepath) && File(filepath).exists()) {
            val transcoder = PLShortVideoTranscoder(mContext, filepath,
                    cacheDir.path + "/compress/" + "transcoded" + System.currentTimeMillis() + ".mp4")
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(filepath)
                val height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                val width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

                // Passes the source's own width and height to the transcoder, e.g. 1920x1080 is
                // requested as 1920x1080.
                val videoWidth = Integer.parseInt(width)
                val videoHeight = Integer.parseInt(height)
                // The save dialog appears just before transcoding starts, and the result is
                // reported through listener.
                showSaveFileDialog()
                transcoder.transcode(videoWidth, videoHeight, getEncodingBitrateLevel(4), listener)

            } catch (e: IllegalArgumentException) {
                ToastUtil.showToast("请先选择转码文件！")
            } finally {
                // Released in finally so the retriever is freed whether or not reading the
                // metadata threw.
                mmr.release()
            }
        } else {
            ToastUtil.showToast("请先选择转码文件！")
        }
    }

    /**
     * Returns the array entry at index, so an index past the array's end throws.
     */
    private fun getEncodingBitrateLevel(index: Int): Int {
        return RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[index]
    }
}
