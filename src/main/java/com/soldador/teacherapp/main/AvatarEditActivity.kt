/*
 * Lets the user crop an avatar from a local image file and uploads it. initView reads the file
 * path from the intent, reads the EXIF orientation, decodes the file and rotates it upright into a
 * ClipZoomImageView. On confirm, the clipped bitmap becomes a base64 JPEG data URI and is sent
 * with GSReq.teacherImage while a progress HUD is shown. On success, the returned string is stored
 * as the teacher's avatar, the screen closes, an AvatarUploadSuccessEvent with the cropped bitmap
 * is posted and a click log is sent.
 */
package com.soldador.teacherapp.main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.soldador.application.Constants
import com.soldador.base.BaseActivity
import com.soldador.bean.AvatarUploadSuccessEvent
import com.soldador.teacherapp.R
import com.soldador.util.Base64SwitchBitmap
import com.soldador.util.GSStatisticUtil
import com.soldador.util.SVProgressHUD
import com.soldador.util.net.request.GSReq
import com.soldador.view.ClipZoomImageView
import com.solvadex.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_avatar_edit.*
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException

class AvatarEditActivity : BaseActivity() {

	companion object {
		val AVATAR_PATH = "AVATAR_PATH"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_avatar_edit)
		initView()
	}

	override fun initView() {
		tv_avatar_cancel.setOnClickListener { finish() }
		tv_avatar_confirm.setOnClickListener { cropImage()}
		val path = intent.getStringExtra(AVATAR_PATH)
		// The orientation is read from the file itself, before decoding, because the decoded
		// bitmap does not keep the EXIF rotation.
		val degree = getBitmapDegree(path)
		val bitmap = getBitmapFromUri(this, Uri.fromFile(File(path)))
		// If decoding fails, bitmap is null and rotateBitmap passes that null straight through to
		// the view.
		photo_view_avatar.setImageBitmap(rotateBitmap(bitmap, degree))
		(photo_view_avatar as ClipZoomImageView).setHorizontalPadding(70)
	}

	fun cropImage() {
		SVProgressHUD.show(this)
		// The clip callback receives the cropped bitmap as it, so the whole upload runs inside it.
		photo_view_avatar.clip {
			val avatar = "data:image/jpeg;base64," + Base64SwitchBitmap.bitmapToBase64(it)
			GSReq.teacherImage(avatar, object : GSReq.ModelCallback<String>() {
				override fun success(result: String?) {
					SVProgressHUD.dismiss(this@AvatarEditActivity)
					// AvatarPreviewActivity reads this field when it builds its view, so later
					// screens show the uploaded avatar.
					Constants.teacherInfo.avatar = result
					finish()
					var uploadSuccessEvent = AvatarUploadSuccessEvent()
					// The event carries the local cropped bitmap, not the server result, so
					// listeners can show it without reloading.
					uploadSuccessEvent.avatar = it
					EventBus.getDefault().post(uploadSuccessEvent)
					GSStatisticUtil.collectClickLog(pageId, "JSD_205")
				}

				// On a server error flag or a failed request, only the HUD is dismissed and the
				// screen stays open so the user can confirm again; error() also shows a toast.
				override fun successButErrorFlag(errorflag: String?, msg: String?) {
					super.successButErrorFlag(errorflag, msg)
					SVProgressHUD.dismiss(this@AvatarEditActivity)
				}

				override fun error() {
					super.error()
					ToastUtil.showToast("头像上传失败！请重试")
					SVProgressHUD.dismiss(this@AvatarEditActivity)
				}
			})
		}
	}

	/**
	 * Maps the EXIF orientation to clockwise degrees; normal, flipped or transposed orientations,
	 * and any IOException, all give 0.
	 */
	fun getBitmapDegree(path: String): Int {
		var degree = 0
		try {
			val exifInterface =  ExifInterface(path)
			val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL)
			when (orientation) {
				ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
				ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
				ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
			}
		} catch (e: IOException) {
			e.printStackTrace()
		}
		return degree
	}

	/**
	 * Any exception is printed and turned into a null return.
	 */
	fun getBitmapFromUri(mContext: Context, uri: Uri): Bitmap? {
		try {
			return MediaStore.Images.Media.getBitmap(mContext.contentResolver, uri)
		} catch (e : Exception) {
			e.printStackTrace()
		}
		return null
	}

	/**
	 * Rotates about the centre; createBitmap fits the output to the rotated bounds, so a 4000x3000
	 * image at 90 becomes 3000x4000. The input is recycled afterwards, so callers must use only
	 * the returned bitmap. Zero degrees or a null bitmap return the input unchanged.
	 */
	fun rotateBitmap(bitmap: Bitmap?, degrees: Int): Bitmap? {
		if (degrees != 0 && bitmap != null) {
			val matrix = Matrix()
			matrix.setRotate(degrees.toFloat(), bitmap.width / 2f, bitmap.height / 2F)
			val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
			bitmap.recycle()
			return result
		}
		return bitmap
	}
}
