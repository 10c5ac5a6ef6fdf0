/*
 * Extends the short-video library's recording screen. It names the output file from an intent
 * extra and logs lifecycle and error events. It also reports whether the explanation panel needs
 * scrolling. When recording ends, it hands the recorded file path and the VideoBean it received on
 * to VideoDraftActivity. EXTRA_VIDEO carries that bean from the list screen through recording to
 * the draft screen.
 */
package com.soldador.teacherapp.videoupload

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renvitix.shortvideo.AxxShortVideoManager
import com.renvitix.shortvideo.AxxShortVideoRecordActivity
import com.soldador.base.utils.ConfigSettingImpl
import com.soldador.teacher.base.utils.LogUtil
import com.soldador.util.GSStatisticUtil

/**
 * @Description 视频短编辑拍摄界面
 */
class VideoRecordActivity : AxxShortVideoRecordActivity() {
    companion object {
        const val EXTRA_VIDEO = "EXTRA_VIDEO"
        const val EXTRA_VIDEO_NAME = "EXTRA_VIDEO_NAME"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.i("onCreate")
        dataTrackPerformance()
    }

    /**
     * gotoDraftPage builds the file path from this name plus ".mp4", so the caller must supply
     * EXTRA_VIDEO_NAME.
     */
    override fun getRecordFileName(): String {
        LogUtil.d("VideoRecordActivity.getRecordFileName" + intent.getStringExtra(EXTRA_VIDEO_NAME))
        return intent.getStringExtra(EXTRA_VIDEO_NAME)

    }

    override fun onRecording(maxRecordTime: Int, currentRecordTime: Int) {
        super.onRecording(maxRecordTime, currentRecordTime)
        LogUtil.i("onClick")
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        LogUtil.i("onClick")
    }

    private fun dataTrackPerformance() {
        val llExplain = getmLlExplain()
        // post waits until after layout, when both heights have been measured. Before layout both
        // would still be 0.
        llExplain.post {
            // scrollable when the content is taller than the scroll view
            val canScroll = llExplain.getChildAt(0)?.let {
                // For example, a 400 px panel whose child is 600 px tall gives true. With no child
                // at all, the result is false.
                llExplain.height < it.height
            } ?: false
            LogUtil.d("canScroll()=====$canScroll")
            GSStatisticUtil.collectPerformanceLog("212", "canScroll", canScroll.toString())
        }
    }

    override fun gotoDraftPage() {
        // onSwitchToBackground comes from the base class. When it is set, the screen closes
        // without opening the draft page.
        if (onSwitchToBackground) {
            finish()
        } else {

            val video = intent.getSerializableExtra(EXTRA_VIDEO)

            val i = Intent(this, VideoDraftActivity::class.java)
            // recordFileName resolves through getRecordFileName above, giving videoDirPath + name
            // + ".mp4".
            i.putExtra("videoPath", AxxShortVideoManager.getInstance().videoDirPath + recordFileName + ".mp4")
            i.putExtra(EXTRA_VIDEO, video)
            startActivity(i)
            // Finishing here means Back from the draft page does not return to the recorder.
            finish()
        }
    }

    override fun getMaxRecordTime(): Int {
        return super.getMaxRecordTime()
    }


    /**
     * Writes the current thread's stack, one frame per line, to the log, then sends the log under
     * "FEEDBACK".
     */
    override fun onError(code: Int) {
        super.onError(code)
        LogUtil.d("VideoRecordActivity.onError" + code)
        val builder=java.lang.StringBuilder()
        val length=Thread.currentThread().getStackTrace().size
        if(length > 0)
        for(step in 0..(length-1)){
            builder.append("\r\n"+Thread.currentThread().getStackTrace()[step])
        }
        LogUtil.i("VideoRecordActivity.onError:=="+builder)
        ConfigSettingImpl.sendLog("FEEDBACK")
    }


}
