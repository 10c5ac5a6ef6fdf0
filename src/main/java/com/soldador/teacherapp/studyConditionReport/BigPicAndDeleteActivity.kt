/*
 * Shows one picture full screen from the URL or local path passed in the intent, and lets the user
 * delete it. Tapping the photo closes the screen. The red title button posts a DelPicEvent with
 * the position and type extras on the default EventBus and then goes back, so whichever screen
 * subscribes to that event does the removal. Callers must fill the three extra keys in the
 * companion object.
 */
package com.soldador.teacherapp.studyConditionReport

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.base.utils.NoDoubleClickListener
import com.soldador.teacherapp.R
import com.github.chrisbanes.photoview.OnPhotoTapListener
import kotlinx.android.synthetic.main.activity_big_pic_and_delete.*
import org.greenrobot.eventbus.EventBus

/**
 * Description: 大图片预览并且可删除
 */
class BigPicAndDeleteActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_pic_and_delete)

        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        val stringExtra = intent.getStringExtra(EXTRA_MEDIA_URL)
        // Defaults to 0 when the caller passes no position, so a missing extra points the delete
        // at the first slot.
        val intExtra = intent.getIntExtra(EXTRA_POSITION, 0)
        val stringExtra1 = intent.getStringExtra(EXTRA_TYPE)

        // With an empty or missing URL nothing is loaded and tap-to-close is not set, but the
        // delete button is still wired.
        if (!TextUtils.isEmpty(stringExtra)) {
            ImageLoaderUtils.setImageViewResource(photo_big_pic, stringExtra,
                    R.mipmap.editor_pic_default_content)

            photo_big_pic.setOnPhotoTapListener(object : OnPhotoTapListener {
                override fun onPhotoTap(view: ImageView, x: Float, y: Float) {
                    finish()
                }
            })
        }

        titleController.setTitleText("图片预览")
        titleController.transparentDarkMode()
        titleController.setRightTitleText(R.drawable.corner_titlebar_btn_red, "删除", object : NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View) {
                // The event carries only the position and type read at creation; the receiver uses
                // them to find the picture to drop.
                val delPicEvent = DelPicEvent(intExtra, stringExtra1)
                EventBus.getDefault().post(delPicEvent)

                // Leaves right after posting, so the preview closes whether or not anything
                // handled the event.
                onBackPressed()
            }
        })
    }

    private fun initData() {

    }

    companion object {
        const val EXTRA_MEDIA_URL = "MEDIA_URL"
        const val EXTRA_POSITION = "EXTRA_POSITION"
        const val EXTRA_TYPE = "EXTRA_TYPE"
    }
}
