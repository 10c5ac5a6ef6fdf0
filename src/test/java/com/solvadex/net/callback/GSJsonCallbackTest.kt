/*
 * Sends a request with a form parameter through GSRequest to a local MockWebServer. It checks that
 * GSJsonCallback splits the JSON answer into the GSHttpResponse envelope fields and a body of the
 * callback's type argument. The result reaches the callback through the main looper, which
 * Robolectric runs only when it is idled. The test therefore idles the looper in a loop until the
 * result arrives or five seconds pass.
 */
package com.solvadex.net.callback

import android.os.Looper
import com.lzy.okgo.model.Response
import com.solvadex.base.GSBaseApplication
import com.solvadex.net.GSRequest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = GSBaseApplication::class)
class GSJsonCallbackTest {

    /**
     * This is the body type the callback is declared with; its fields match the keys inside body.
     */
    class Course {
        var name: String? = null
        var lessons: List<String>? = null
    }

    /**
     * The server is bound to loopback on a port the OS chooses, and it starts as soon as the test
     * object is built.
     */
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = server.shutdown()

    @Test
    fun envelopeAndBodyAreParsed() {
        server.enqueue(MockResponse().setBody(
            """{"status":0,"errorCode":"1001","errorMessage":"not yet","body":{"name":"Math","lessons":["a","b"]}}"""))
        var got: GSHttpResponse<Course>? = null

        GSRequest.startRequest(server.url("/calendar").toString(), 1, hashMapOf("pageNum" to "1"), object : GSJsonCallback<Course>() {
            override fun onResponseSuccess(response: Response<*>, code: Int, result: GSHttpResponse<Course>) {
                got = result
            }

            // Errors are ignored, so a failed request leaves got null and the test fails at the
            // first !!.
            override fun onResponseError(response: Response<*>, code: Int, msg: String) {}
        })

        val end = System.currentTimeMillis() + 5000
        while (got == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(0, got!!.status)
        assertEquals("1001", got!!.errorCode)
        // The errorMessage key surfaces as the message property.
        assertEquals("not yet", got!!.message)
        assertEquals("Math", got!!.body.name)
        assertEquals(listOf("a", "b"), got!!.body.lessons)
        // The parameter map is sent url-encoded in the request body.
        assertEquals("pageNum=1", server.takeRequest().body.readUtf8())
    }
}
