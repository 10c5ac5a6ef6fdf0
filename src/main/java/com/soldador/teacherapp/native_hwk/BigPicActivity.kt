/*
 * Shows one image full screen from a URL passed in the launching intent. onCreate sets the layout,
 * then initView loads the image with a placeholder and sets the title, and a tap on the photo
 * closes the screen.
 */
package com.soldador.teacherapp.native_hwk

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.teacherapp.R
import com.github.chrisbanes.photoview.OnPhotoTapListener
import kotlinx.android.synthetic.main.activity_big_pic.*

/**
 * 大图浏览
 */
class BigPicActivity: BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_pic)
        // initView must run after setContentView, because it uses photo_big_pic from that layout.
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        val url: String? = intent.getStringExtra("EXTRA_BIG_PIC_URL")
        // With a null or empty URL, nothing is loaded and no tap listener is set, but the title is
        // still set.
        if(!TextUtils.isEmpty(url)){
            ImageLoaderUtils.setImageViewResource(photo_big_pic,url,R.mipmap.editor_pic_default_content)
            photo_big_pic.setOnPhotoTapListener(object : OnPhotoTapListener{

                override fun onPhotoTap(view: ImageView?, x: Float, y: Float) {
                    finish()
                }

            })
        }
        titleController.setTitleText("查看图片")
    }

    private fun initData() {

    }

}
