/*
 * Shows the teacher's current avatar and starts the change flow. The change button opens an album
 * picker for one image, with the camera allowed, and passes the chosen file path to
 * AvatarEditActivity. The activity is registered on the default EventBus from onCreate until
 * onDestroy. While registered, an AvatarUploadSuccessEvent replaces the displayed image with the
 * uploaded cropped bitmap.
 */
package com.soldador.teacherapp.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.soldador.application.Constants
import com.soldador.base.BaseActivity
import com.soldador.base.utils.ImageLoaderUtils
import com.soldador.bean.AvatarUploadSuccessEvent
import com.soldador.teacherapp.R
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import kotlinx.android.synthetic.main.activity_avatar_preview.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AvatarPreviewActivity : BaseActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_avatar_preview)
		initView()
		// Registration comes after initView so the views are bound before any event arrives.
		EventBus.getDefault().register(this)
	}

	override fun onDestroy() {
		EventBus.getDefault().unregister(this)
		super.onDestroy()
	}

	override fun initView() {
		iv_back.setOnClickListener { finish() }
		tv_change_avatar.setOnClickListener {
			// multipleChoice with selectCount(1) lets only one file be picked, so onAction reads
			// result[0].
			Album.image(mContext as Activity) // 选择图片。
					.multipleChoice()
					.columnCount(4)
					.selectCount(1)
					.camera(true)
					.widget(Widget.newDarkBuilder(mContext)
							.title("图库")
							.build())
					.onResult(object : Action<ArrayList<AlbumFile>> {
						override fun onAction(result: ArrayList<AlbumFile>) {
							val intent = Intent(this@AvatarPreviewActivity, AvatarEditActivity::class.java)
							intent.putExtra(AvatarEditActivity.AVATAR_PATH, result[0].path)
							mContext.startActivity(intent)
						}
					})
					.onCancel { }
					.start()
		}
		ImageLoaderUtils.setImageViewResource(circlecrop_view, Constants.teacherInfo.avatar)
	}

	/**
	 * MAIN thread mode is needed because the handler touches a view; a null event or bitmap sets a
	 * null image.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onAvatarUploadSuccessEvent(event: AvatarUploadSuccessEvent?) {
		circlecrop_view.setImageBitmap(event?.avatar)
	}
}
