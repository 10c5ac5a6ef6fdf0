/*
 * Calls WXGSRuntimeModule on a page-bound instance against the backend rule, which serves replies
 * written per path and logs each request. gsFetch goes through the app's request layer and answers
 * either resolve or reject. The tests cover a GET with query parameters, a JSON POST with a body
 * that gets no reply, and options without a url. uploadPicToQiniu runs the signed upload and
 * answers the page with the file's name and key.
 */
package com.soldador.weex.module

import android.content.Intent
import backend.PageCallback
import backend.StubBackendRule
import backend.answerUpload
import backend.idleUntil
import com.alibaba.fastjson.JSONObject
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.hy.SecondDegradeActivity
import com.taobao.weex.WXSDKInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The runtime module as a page's script calls it: its fetch sent through the app's own request
 * layer to the backend stand-in and answered to the page, the answers it gives when the options
 * are unusable or the request fails, and a picture the page uploads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class WXGSRuntimeModuleTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * Each call binds a new module to a new SecondDegradeActivity page.
     */
    private fun runtimeOnAPage() = WXGSRuntimeModule().apply {
        mWXSDKInstance = WXSDKInstance(Robolectric.buildActivity(SecondDegradeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SecondDegradeActivity::class.java).putExtra("url", "classes.web.js")).setup().get())
    }

    @Test
    fun pageFetchIsSentByTheAppAndItsAnswerReturnsToThePage() {
        // Writing the reply at the API path makes the GET below succeed with the class name in its
        // body.
        backend.write("api/app/learning/classInfo.json", "{\"status\":1,\"body\":{\"className\":\"三年级A班\"}}")
        val resolve = PageCallback()
        val reject = PageCallback()
        runtimeOnAPage().gsFetch("{\"url\":\"https://teacher.example/api/app/learning/classInfo\",\"method\":\"get\"," +
            "\"param\":{\"classId\":7}}", resolve, reject)
        idleUntil { resolve.answers.isNotEmpty() }
        // For a GET, param is sent in the query string.
        assertTrue(backend.requests().contains("GET /api/app/learning/classInfo?classId=7"))
        assertTrue((resolve.answers.single() as String).contains("三年级A班"))
        assertTrue(reject.answers.isEmpty())
    }

    @Test
    fun jsonPostsGoAsABodyAndFailuresAndBadOptionsReject() {
        val runtime = runtimeOnAPage()
        val resolve = PageCallback()
        val reject = PageCallback()
        // With no method but a JSON Content-Type, the request goes as a POST whose body is the
        // param. No reply was written, so it rejects with code -1000 and shows a toast.
        runtime.gsFetch("{\"url\":\"https://teacher.example/api/app/learning/save\",\"headers\":{\"Content-Type\":\"application/json\"}," +
            "\"param\":{\"classId\":7}}", resolve, reject)
        idleUntil { reject.answers.isNotEmpty() }
        assertTrue(backend.requests().contains("POST /api/app/learning/save {\"classId\":7}"))
        assertEquals("{\"code\":\"-1000\"}", reject.answers.single())
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast())

        val invalid = PageCallback()
        // Options without a url reject with a map whose statusText is ERR_INVALID_REQUEST, and
        // resolve is never called.
        runtime.gsFetch("{\"method\":\"GET\"}", resolve, invalid)
        idleUntil { invalid.answers.isNotEmpty() }
        assertEquals("ERR_INVALID_REQUEST", (invalid.answers.single() as Map<*, *>)["statusText"])
        assertTrue(resolve.answers.isEmpty())
    }

    @Test
    fun pagePictureIsUploadedAndItsKeyReturnsToThePage() {
        backend.answerUpload("page/photo.jpg")
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg")
        ImageIO.write(BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        val uploaded = PageCallback()
        // The options carry the image's local path and the upload token.
        runtimeOnAPage().uploadPicToQiniu("{\"uploadImgName\":\"${photo.path}\",\"uploadToken\":\"storage-token\"}", uploaded)
        idleUntil { uploaded.answers.isNotEmpty() }
        assertTrue(backend.requests().contains("/api/upload/post/signature"))
        val answer = JSONObject.parseObject(uploaded.answers.single() as String)
        // The answer echoes the local path as name and includes the key returned by the upload.
        assertEquals(photo.path, answer.getString("name"))
        assertTrue(answer.toJSONString().contains("page/photo.jpg"))
    }
}
