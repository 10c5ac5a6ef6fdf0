package com.soldador.weex.module

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import backend.PageCallback
import com.alibaba.fastjson.JSONObject
import com.soldador.application.WeexApplication
import com.soldador.base.activity.CutPhotoActivity
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.SecondDegradeActivity
import com.taobao.weex.WXSDKInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The picture module as a page's script calls it, with the results the engine hands back to it:
 * a photo picked from the gallery, cropped, and returned to the page as base64.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class SoldadorPictureModuleTest {

    private val page = Robolectric.buildActivity(SecondDegradeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SecondDegradeActivity::class.java).putExtra("url", "classes.web.js")).setup().get()
    private val pictures = SoldadorPictureModule().apply { mWXSDKInstance = WXSDKInstance(page) }

    /** The page asks to pick and edit a photo, with the storage permission the device allows. */
    private fun galleryOpenedFor(callback: PageCallback): org.robolectric.shadows.ShadowActivity.IntentForResult {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        pictures.gsEditAlbum("{\"max\":\"1\"}", callback)
        return shadowOf(page).nextStartedActivityForResult
    }

    @Test
    fun pickedPhotoIsCroppedAndHandedToThePageAsBase64() {
        val cropped = PageCallback()
        val gallery = galleryOpenedFor(cropped)
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.data)

        val photo = Uri.parse("content://media/external/images/media/7")
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        shadowOf(page.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(png) }
        pictures.onActivityResult(gallery.requestCode, Activity.RESULT_OK, Intent().setData(photo))

        val crop = shadowOf(page).nextStartedActivityForResult
        assertEquals(CutPhotoActivity::class.java.name, crop.intent.component!!.className)
        val cutter = Robolectric.buildActivity(CutPhotoActivity::class.java, crop.intent).setup().get()
        cutter.findViewById<android.view.View>(R.id.tv_queding).performClick()
        assertTrue(cutter.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(cutter).resultCode)
        pictures.onActivityResult(crop.requestCode, Activity.RESULT_OK, null)

        val answer = cropped.answers.single() as JSONObject
        assertTrue(answer.getString("encodedImageStr").startsWith("data:image/jpeg;base64,"))
        assertTrue(answer.getString("encodedImageStr").length > "data:image/jpeg;base64,".length)
    }

    @Test
    fun unreadablePickAndCancelledResultsGiveThePageNothing() {
        val answered = PageCallback()
        val gallery = galleryOpenedFor(answered)
        pictures.onActivityResult(gallery.requestCode, Activity.RESULT_OK, Intent())
        assertEquals("无法检索选定的图像", ShadowToast.getTextOfLatestToast())
        pictures.onActivityResult(gallery.requestCode, Activity.RESULT_CANCELED, null)
        assertTrue(answered.answers.isEmpty())
        assertEquals(null, shadowOf(page).nextStartedActivityForResult)
    }
}
