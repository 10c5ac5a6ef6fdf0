package com.renvitix.plog

import android.app.Application
import com.renvitix.network.PerformanceLogInterceptor
import com.renvitix.network.RetrofitManager
import com.renvitix.network.entiry.Result
import com.renvitix.network.exception.ResultException
import com.renvitix.network.utils.async
import com.renvitix.plog.entity.CommonFieldsLog
import io.reactivex.Observable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PLogTest {

    @Test
    fun debugModeUploadsEachEventSignedWithCommonFields() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"code":200,"message":"ok"}"""))
        RetrofitManager.initRetrofit(server.url("/").toString(), null, null, null, null, null,
            object : PerformanceLogInterceptor() {
                override fun getKeyId() = "key1"
                override fun getSecretId() = "secret1"
            })
        PLogManager.setRetrofit(RetrofitManager.getRetrofit())
        PLogManager.setUploadUrl(server.url("/collectWeb/app_log/save").toString())
        PLogManager.setCommonFields(CommonFieldsLog("u1"))
        PLogManager.setMode(PlogMode.DEBUG)
        // the upload service is made once per process: an app started by an earlier test may have
        // made it with the keys PLogManager holds, so those are the test's keys too
        PLogManager.initPlog(RuntimeEnvironment.getApplication(), "key1", "secret1")

        PLog.plog(201, "/api/x", "500", "timeout")

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/collectWeb/app_log/save", request.path)
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("\"uid\":\"u1\"") && body.contains("\"url\":\"/api/x\"") && body.contains("\"code\":\"500\""))
        assertEquals("key1", request.getHeader("keyId"))
        assertEquals(64, request.getHeader("sign")!!.length)
        assertNull(request.getHeader("secretId"))
        server.shutdown()
    }

    @Test
    fun asyncTurnsFailedEnvelopeIntoResultException() {
        val observer = Observable.just(Result<Any>(500, "bad")).async().test()
        observer.awaitTerminalEvent(5, TimeUnit.SECONDS)
        observer.assertError { it is ResultException<*> && it.errorCode == 500 && it.message == "bad" }
    }
}
