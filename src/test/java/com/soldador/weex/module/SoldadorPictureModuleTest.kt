/*
 * Takes SoldadorPictureModule from the page's own Weex instance, so the page's permission answers
 * and activity results reach it. The gallery path asks for the storage permission, opens a pick
 * intent, reads the picked image, starts CutPhotoActivity, and answers base64 once the crop
 * returns. The camera path sends its capture to a provider uri and answers from what was written
 * there. An unreadable pick shows a toast, and a cancel gives the callback nothing and starts no
 * crop.
 */
package com.soldador.weex.module

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import backend.PageCallback
import backend.fileProviderForThisApp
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
import org.robolectric.util.ReflectionHelpers
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The picture module as a page's script calls it, bound to the page's Weex instance, which hands
 * it the screen's permission answers and results: a photo picked from the gallery and cropped, or one
 * taken with the camera, returned to the page as base64.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class SoldadorPictureModuleTest {

    private val page = Robolectric.buildActivity(SecondDegradeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SecondDegradeActivity::class.java).putExtra("url", "classes.web.js")).setup().get()
    /**
     * mInstance is read by reflection so the module is the one the page routes its results to, not
     * a separately bound copy.
     */
    private val pictures = ReflectionHelpers.getField<WXSDKInstance>(page, "mInstance").module(SoldadorPictureModule::class.java)

    /** The page asks to pick and edit a photo; the user allows the storage permission it asks for. */
    private fun galleryOpenedFor(callback: PageCallback): org.robolectric.shadows.ShadowActivity.IntentForResult {
        // Asks for the gallery, grants READ_EXTERNAL_STORAGE, replays the grant to the page, and
        // returns the gallery intent that follows.
        pictures.gsEditAlbum("{\"max\":\"1\"}", callback)
        val asked = shadowOf(page).lastRequestedPermission
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions.single())
        // Consumes the permission request's own started intent, so the next read returns the
        // gallery intent.
        shadowOf(page).nextStartedActivityForResult // the system's permission dialog
        // The permission is granted before the result is replayed, so any check the module makes
        // after the answer sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        return shadowOf(page).nextStartedActivityForResult
    }

    @Test
    fun pickedPhotoIsCroppedAndHandedToThePageAsBase64() {
        val cropped = PageCallback()
        val gallery = galleryOpenedFor(cropped)
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.data)

        val photo = Uri.parse("content://media/external/images/media/7")
        // A 64 by 48 PNG is registered as the content behind the picked uri, so the module has
        // real image bytes to read.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        shadowOf(page.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(png) }
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(photo))

        // An OK pick result starts the crop screen for a result.
        val crop = shadowOf(page).nextStartedActivityForResult
        assertEquals(CutPhotoActivity::class.java.name, crop.intent.component!!.className)
        val cutter = Robolectric.buildActivity(CutPhotoActivity::class.java, crop.intent).setup().get()
        cutter.findViewById<android.view.View>(R.id.tv_queding).performClick()
        assertTrue(cutter.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(cutter).resultCode)
        // The crop result is replayed with null data, and the module still answers the page.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, null)

        val answer = cropped.answers.single() as JSONObject
        // The answer is a single JSONObject whose encodedImageStr is a JPEG data URL with a
        // non-empty payload.
        assertTrue(answer.getString("encodedImageStr").startsWith("data:image/jpeg;base64,"))
        assertTrue(answer.getString("encodedImageStr").length > "data:image/jpeg;base64,".length)
    }

    @Test
    fun photoTakenWithTheCameraIsHandedToThePageAsBase64() {
        val taken = PageCallback()
        // Both permissions are granted up front, so no permission request comes first and the next
        // started intent is the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Sets up the app's file provider so the EXTRA_OUTPUT uri in the camera intent can be
        // opened for writing.
        fileProviderForThisApp()
        pictures.gsOpenCamera("{}", taken)
        val camera = shadowOf(page).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // the camera app writes its photo to the output it was given, the app's file provider
        page.contentResolver.openOutputStream(camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!
            .use { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        // The result carries an empty intent, so the module has to read the photo from the output
        // uri.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, Intent())

        // For the camera, encodedImageStr is an array of objects, each with a data field, rather
        // than a single string.
        val photo = (taken.answers.single() as JSONObject).getJSONArray("encodedImageStr").getJSONObject(0)
        assertTrue(photo.getString("data").length > "data:image/jpeg;base64,".length)
    }

    @Test
    fun unreadablePickAndCancelledResultsGiveThePageNothing() {
        val answered = PageCallback()
        val gallery = galleryOpenedFor(answered)
        // An OK result without a data uri shows the toast and does not start a crop.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, Intent())
        assertEquals("无法检索选定的图像", ShadowToast.getTextOfLatestToast())
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null)
        assertTrue(answered.answers.isEmpty())
        // Neither the unreadable pick nor the cancel starts another activity or answers the page.
        assertEquals(null, shadowOf(page).nextStartedActivityForResult)
    }
}
