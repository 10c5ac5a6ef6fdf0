/*
 * Plays a video from the "MEDIA_URL" extra with standard media controls and lets the user delete
 * it. Deleting asks for confirmation, then posts a DelPicEvent over EventBus carrying the item's
 * position and type from the extras, so a subscriber can remove that item. The screen then closes.
 */
package com.soldador.teacherapp.studyConditionReport

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.MediaController

import com.soldador.base.BaseActivity
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.teacherapp.R

import kotlinx.android.synthetic.main.activity_video_preview_and_delete.*

import org.greenrobot.eventbus.EventBus

class VideoPreviewAndDeleteActivity  : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_video_preview_and_delete)
        initView()
        initData()
    }

    override fun initView() {
        super.initView()

        val url = intent.getStringExtra("MEDIA_URL")
        // Defaults to 0 when the extra is missing.
        val position = intent.getIntExtra("EXTRA_POSITION",0)
        val type = intent.getStringExtra("EXTRA_TYPE")

        // With no URL nothing plays, and the loading indicator is never hidden.
        if (!TextUtils.isEmpty(url)) {
            initNetVideo(url)
        }
        titleController.setTitleText("视频预览")
        titleController.transparentDarkMode()
        titleController.setRightTitleText(R.drawable.corner_titlebar_btn_red, "删除", object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                ConfirmDialog(this@VideoPreviewAndDeleteActivity, object : ConfirmDialog.ShouldSaveListener {
                    override fun onConfirm(dialog: ConfirmDialog) {

                        // Position and type are echoed back unchanged, so the receiver can
                        // identify which item to remove.
                        val delPicEvent = DelPicEvent(position,type)
                        EventBus.getDefault().post(delPicEvent)
                        dialog.dismiss()
                        // Closes the screen after the dialog is dismissed.
                        onBackPressed()
                    }

                    override fun onCancel() {

                    }
                }).show()
            }
        })
    }

    private fun initNetVideo(url: String) {
        val mediaController = MediaController(this)
        videoView.setMediaController(mediaController)
        // 准备完成后隐藏加载进度
        videoView.setOnPreparedListener { mp ->
            loadingprogress.visibility = View.GONE
        }
        videoView.setVideoPath(url)
        videoView.start()
    }

    private fun initData() {

    }
}
