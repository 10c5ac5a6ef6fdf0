/*
 * Drives the HTTP request builder against a local MockWebServer to check what goes over the wire
 * and how results come back. Null form params are skipped, headers added in onStart are sent,
 * multipart bodies carry the file and report upload progress, and GET params become the query
 * string. Recorder writes each callback into the shared events list. Because success, error and
 * finish are delivered through the main looper, runMainUntil pumps it. Each test gets a fresh
 * server on a free loopback port.
 */
package com.lzy.okgo

import android.app.Application
import android.os.Looper
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkGoTest {

    private val server = MockWebServer()
    private val events = mutableListOf<String>()

    @Before
    fun start() = server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)

    @After
    fun stop() = server.shutdown()

    /**
     * Inner so it can append to the test's events list; each request gets its own instance.
     */
    private inner class Recorder : AbsCallback<String>() {
        var success: Response<String>? = null
        var error: Response<String>? = null
        var fraction = 0f
        // Headers set here still reach the request, as the X-Test check in the first test shows.
        override fun onStart(request: Request<String, out Request<*, *>>) {
            request.headers("X-Test", "on")
        }
        // Reads the whole body as text; a missing body throws.
        override fun convertResponse(response: okhttp3.Response): String = response.body()!!.string()
        override fun onSuccess(response: Response<String>) {
            // Records whether success ran on the main looper, which the first test requires.
            events.add("success on main=" + (Looper.myLooper() == Looper.getMainLooper()))
            success = response
        }
        override fun onError(response: Response<String>) { events.add("error"); error = response }
        override fun onFinish() { events.add("finish") }
        // Keeps only the latest fraction, which should be 1 once the whole body is written.
        override fun uploadProgress(progress: Progress) { fraction = progress.fraction }
    }

    /**
     * Polls for up to five seconds. Each pass runs tasks posted to the main looper, then sleeps 10
     * ms so network threads can progress. On timeout it returns quietly and leaves the asserts
     * that follow to fail.
     */
    private fun runMainUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun postSendsParamsAndHeadersAndDeliversBodyOnMain() {
        server.enqueue(MockResponse().setBody("hello"))
        val callback = Recorder()
        // "b" maps to null, so the form body must be just a=1.
        OkGo.post<String>(server.url("/p").toString()).params(mapOf("a" to "1", "b" to null)).execute(callback)

        // Blocks up to five seconds for the server to see the request; null would mean it never
        // arrived.
        val recorded = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("a=1", recorded.body.readUtf8())
        assertEquals("on", recorded.getHeader("X-Test"))
        runMainUntil { events.contains("finish") }
        // Success must come on the main thread and before finish.
        assertEquals(listOf("success on main=true", "finish"), events)
        assertEquals("hello", callback.success!!.body())
        assertEquals(200, callback.success!!.code())
    }

    @Test
    fun multipartUploadReportsProgressAndGetSendsQuery() {
        server.enqueue(MockResponse().setBody("up"))
        server.enqueue(MockResponse().setBody("got"))
        // A 20000-character file whose whole content must appear in the multipart body.
        val file = File.createTempFile("upload", ".txt").apply { writeText("x".repeat(20000)) }
        val upload = Recorder()
        OkGo.post<String>(server.url("/u").toString()).params(mapOf("k" to "v")).isMultipart(true)
            .params("file", file).execute(upload)
        val first = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertTrue(first.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        assertTrue(first.body.readUtf8().contains("x".repeat(20000)))
        // answered before the next request goes out: the stand-in hands its queued answers to requests in arrival order
        runMainUntil { upload.success != null }
        val get = Recorder()
        OkGo.get<String>(server.url("/g").toString()).params(mapOf("q" to "1")).execute(get)
        assertEquals("/g?q=1", server.takeRequest(5, TimeUnit.SECONDS)!!.path)

        runMainUntil { get.success != null }
        // The final progress fraction after the whole file was sent.
        assertEquals(1f, upload.fraction)
        assertEquals("got", get.success!!.body())
    }

    @Test
    fun failureReachesOnErrorWithoutCode() {
        val url = server.url("/gone").toString()
        // Shutting the server down first makes the connection fail, so no HTTP response exists at
        // all.
        server.shutdown()
        val callback = Recorder()
        OkGo.get<String>(url).execute(callback)

        runMainUntil { events.contains("finish") }
        assertEquals(listOf("error", "finish"), events)
        // With no response, the error carries code -1, no message, and the exception.
        assertEquals(-1, callback.error!!.code())
        assertNull(callback.error!!.message())
        assertTrue(callback.error!!.exception != null)
    }

    @Test
    fun cancelByTagSilencesTheCall() {
        // Delaying the headers by a second keeps the call in flight long enough to cancel it.
        server.enqueue(MockResponse().setBody("late").setHeadersDelay(1, TimeUnit.SECONDS))
        OkGo.get<String>(server.url("/slow").toString()).tag("class-7").execute(Recorder())
        // Waiting until the server has the request ensures the call is running when the tag is
        // cancelled.
        server.takeRequest(5, TimeUnit.SECONDS)
        OkGo.getInstance().cancelTag("class-7")

        // Waits until the dispatcher has no running calls, then idles once more so any posted
        // callback would run. None may run, not even finish.
        runMainUntil { OkGo.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), events)
    }
}
