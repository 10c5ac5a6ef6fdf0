/*
 * Checks the performance log pipeline: how events reach the log host in release and debug modes,
 * how a failed batch is kept in the Room database and resent, and how the network async operator
 * turns a failed result envelope into an error. The first two tests use the stub backend rule. Its
 * written files answer requests, and logUploads lists the log bodies sent. Each test sets the
 * PLogManager mode and upload URL before logging, and most also set common fields and init.
 */
package com.renvitix.plog

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import base.app.com.soldador.shakeconfigcenter.GSConfigManager
import com.renvitix.network.entiry.Result
import com.renvitix.network.exception.ResultException
import com.renvitix.network.utils.async
import com.renvitix.plog.db.DbManager
import com.renvitix.plog.entity.CommonFieldsLog
import com.renvitix.plog.entity.EventListItem
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.main.MainActivity
import com.soldador.util.SPUtils
import io.reactivex.Observable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PLogTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * The upload URL for the release tests; the stub backend answers it from
     * collectWeb/app_log/save.json once that file is written.
     */
    private val save = "https://logs.example/collectWeb/app_log/save"

    /** Room refuses the main thread: the stored events, read on another. */
    private fun stored(): List<EventListItem> = Executors.newSingleThreadExecutor()
        .submit<List<EventListItem>> { DbManager.getManager(RuntimeEnvironment.getApplication()).eventDao().getAll() }.get()

    @Test
    @Config(application = WeexApplication::class)
    fun theRunningAppUploadsItsRequestTimingsToTheLogHost() {
        PLogManager.setMode(PlogMode.RELEASE)
        PLogManager.setUploadUrl(save)
        backend.write("collectWeb/app_log/save.json", """{"code":200,"message":"ok"}""")
        // The signed-in teacher is expected to appear as uid 10001 in the upload.
        signInTeacher { currentRole = 2 }
        SPUtils.setAssistTipReadStatus("1")
        SPUtils.setAccountAppealingReadStatus("1")
        // Sample answers for the requests the main screen is expected to make on start, so those
        // requests complete and get timed.
        listOf("v1/api/home/moduleList.json", "v1/api/home/getTeacherClassList.json", "v1/api/home/getCorrectTask.json",
            "api/usermessage/v1/getMsgNum.json", "v1/bkApp/getSubject.json", "api/home/userAuthority.json").forEach { backend.copySample(it) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Looks for a log body holding a type 101 entry; that body must also name an /api/ path
        // and the teacher's uid.
        val timing = { backend.logUploads().firstOrNull { it.contains("\"type\":101") } }
        idleUntil { timing() != null }
        val upload = timing()!!
        assertTrue(upload, upload.contains("/api/") && upload.contains("\"uid\":\"10001\""))
    }

    @Test
    fun aFailedBatchIsStoredAndSentWithTheNext() {
        PLogManager.setMode(PlogMode.RELEASE)
        PLogManager.setUploadUrl(save)
        PLogManager.setCommonFields(CommonFieldsLog("u1"))
        PLogManager.initPlog(RuntimeEnvironment.getApplication(), "key1", "secret1")
        // no answer for the log host: the batch is kept in the database
        repeat(10) { PLog.naPlog("first$it", mapOf("time" to it)) }
        // With no answer for the log host the upload fails, and the test waits until the batch
        // appears in the database.
        idleUntil { stored().any { it.url == "first0" } }
        assertTrue(stored().any { it.url == "first0" })

        backend.write("collectWeb/app_log/save.json", """{"code":200,"message":"ok"}""")
        repeat(10) { PLog.naPlog("second$it", mapOf("time" to it)) }
        // Success shows as the second batch reaching the host and the stored first batch being
        // removed.
        idleUntil { backend.logUploads().any { it.contains("\"url\":\"second0\"") } && stored().none { it.url == "first0" } }
        val upload = backend.logUploads().first { it.contains("\"url\":\"second0\"") }
        // The stored events go out in the same upload as the new batch.
        assertTrue(upload, upload.contains("\"url\":\"first0\"") && upload.contains("\"url\":\"second0\""))
        assertTrue(stored().none { it.url == "first0" })
    }

    @Test
    fun debugModeUploadsEachEventSignedWithCommonFields() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"code":200,"message":"ok"}"""))
        GSConfigManager.useMock = false
        PLogManager.setUploadUrl(server.url("/collectWeb/app_log/save").toString())
        PLogManager.setCommonFields(CommonFieldsLog("u1"))
        // In debug mode a single plog call is expected to produce its own request right away.
        PLogManager.setMode(PlogMode.DEBUG)
        PLogManager.initPlog(RuntimeEnvironment.getApplication(), "key1", "secret1")

        PLog.plog(201, "/api/x", "500", "timeout")

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/collectWeb/app_log/save", request.path)
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("\"uid\":\"u1\"") && body.contains("\"url\":\"/api/x\"") && body.contains("\"code\":\"500\""))
        // The key id from initPlog travels as a header. The secret is not sent as a header, and
        // the sign must be 64 characters long.
        assertEquals("key1", request.getHeader("keyId"))
        assertEquals(64, request.getHeader("sign")!!.length)
        assertNull(request.getHeader("secretId"))
        server.shutdown()
        // PLogManager's mode outlives the test, so it is set back to release.
        PLogManager.setMode(PlogMode.RELEASE)
    }

    @Test
    fun asyncTurnsFailedEnvelopeIntoResultException() {
        // Code 500 marks the envelope as failed, so async must emit a ResultException holding that
        // code and message instead of the value.
        val observer = Observable.just(Result<Any>(500, "bad")).async().test()
        observer.awaitTerminalEvent(5, TimeUnit.SECONDS)
        observer.assertError { it is ResultException<*> && it.errorCode == 500 && it.message == "bad" }
    }
}
