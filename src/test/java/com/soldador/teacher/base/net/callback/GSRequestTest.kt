/*
 * Drives GSRequest against a local MockWebServer. Setup switches to the "monkey" hosts, stores the
 * server's address as the mock server address and turns the mock switch on, and teardown undoes
 * the static state. Each test queues canned responses and fires one request. It then reads what
 * the server received and pumps the main looper until the callback has a result. The cases cover a
 * form POST with its headers and saving the session header from the reply, token renewal followed
 * by a resend, an expiry code that goes to the expired listener with no resend, and parsing a body
 * into a service's response class.
 */
package com.soldador.teacher.base.net.callback

import android.os.Looper
import base.app.com.soldador.shakeconfigcenter.GSConfigManager
import base.app.com.soldador.shakeconfigcenter.SharedPreferenceUtil
import com.lzy.okgo.model.Response
import com.soldador.teacher.base.net.BaseBody
import com.soldador.teacher.base.net.GSHttpResponse
import com.soldador.teacher.base.net.IService
import com.soldador.teacher.base.request.STConstants
import com.soldador.teacher.base.utils.sphelper.SPHelper
import com.solvadex.base.GSBaseApplication
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/**
 * The app's hosts (STConstants "monkey" flavour) are reached through the debug panel's mock switch,
 * which points them at a MockWebServer on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GSBaseApplication::class)
class GSRequestTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own server and queue.
     */
    private val server = MockWebServer()
    /**
     * Stays null until a callback runs, and runMainUntil polls it.
     */
    private var result: String? = null

    private val callback = object : GSStringCallback() {
        override fun onResponseSuccess(response: Response<*>?, code: Int, result: String?) {
            this@GSRequestTest.result = result
        }

        override fun onResponseError(response: Response<*>?, code: Int, message: String?) {
            // Errors are stored as text, so a failed request shows up as a clear mismatch in the
            // later equality check.
            this@GSRequestTest.result = "error $code"
        }
    }

    @Before
    fun setUp() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        STConstants.changeBaseURL("monkey")
        SharedPreferenceUtil.getInstance().injectContext(RuntimeEnvironment.getApplication())
            .setStringDataIntoSP("GSConfig", "MOCK_SERVER_IP", "127.0.0.1:" + server.port)
        GSConfigManager.useMock = true
    }

    @After
    fun tearDown() {
        // These are process-wide settings, so they are reset here, and the token callback is
        // cleared so that it does not leak into later tests.
        GSConfigManager.useMock = false
        GSRequest.setTokenCallBack(null)
        server.shutdown()
    }

    /**
     * Callbacks are posted to the main looper, which Robolectric runs only when it is idled. The
     * loop idles, sleeps 10 ms to let the network thread progress, and gives up after 5 s without
     * failing, which leaves the next assertion to report the problem.
     */
    private fun runMainUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun mockSwitchSendsToMockServerWithHeadersAndToken() {
        // The token and the session value set here are expected back as the "token" and
        // "ptaxxjsapp" request headers.
        STConstants.setToken("tok-1")
        SPHelper.setPTPC("pt-1")
        // The reply carries a new "ptaxxjsapp" value, and the last assertion expects SPHelper to
        // hold it afterwards.
        server.enqueue(MockResponse().setBody("""{"status":1}""").setHeader("ptaxxjsapp", "pt-2"))

        GSRequest.startRequest(STConstants.BASEURL_TEACHER + "api/home/x", hashMapOf("k" to "v"), callback)

        // takeRequest waits up to 5 s and returns null if nothing arrives, which the !! turns into
        // an immediate failure.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/home/x", request.path)
        assertEquals("POST", request.method)
        // This three-argument overload sends its parameters as a form-encoded POST body.
        assertEquals("k=v", request.body.readUtf8())
        assertEquals("tok-1", request.getHeader("token"))
        assertEquals("pt-1", request.getHeader("ptaxxjsapp"))
        assertEquals("X-Requested-With", request.getHeader("X-Requested-With"))
        runMainUntil { result != null }
        assertEquals("""{"status":1}""", result)
        assertEquals("pt-2", SPHelper.getPTPC())
    }

    @Test
    fun tokenErrorRenewsAndResendsWithNewSession() {
        var renewedFor: String? = null
        GSRequest.setTokenCallBack(object : GSRequest.TokenCallBack {
            // The renewal answers at once with a new session value, and the resend is expected to
            // carry it.
            override fun onTokenError(errorCode: String, cb: LoginTokenMananger.SuccessCallback) {
                renewedFor = errorCode
                cb.onSuccess("pt-new")
            }

            override fun onExpiredError(errorCode: String, cb: LoginTokenMananger.SuccessCallback) {}
        })
        // The first reply has status 0 with error code 1003, which should trigger renewal. The
        // second queued reply answers the resend.
        server.enqueue(MockResponse().setBody("""{"status":0,"errorCode":"1003"}"""))
        server.enqueue(MockResponse().setBody("""{"status":1,"body":"again"}"""))

        // getRequest puts the parameters in the query string, so both the first call and the
        // resend have the path "/api/home/y?a=1".
        GSRequest.getRequest(STConstants.BASEURL_TEACHER + "api/home/y", hashMapOf("a" to "1"), callback)

        assertEquals("/api/home/y?a=1", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        val retry = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/home/y?a=1", retry.path)
        assertEquals("pt-new", retry.getHeader("ptaxxjsapp"))
        runMainUntil { result != null }
        assertEquals("1003", renewedFor)
        assertEquals("""{"status":1,"body":"again"}""", result)
    }

    @Test
    fun kickOutCodeGoesToExpiredListener() {
        var expired: String? = null
        GSRequest.setTokenCallBack(object : GSRequest.TokenCallBack {
            override fun onTokenError(errorCode: String, cb: LoginTokenMananger.SuccessCallback) {}
            override fun onExpiredError(errorCode: String, cb: LoginTokenMananger.SuccessCallback) {
                expired = errorCode
            }
        })
        // Only one reply is queued, since this error code must not lead to a resend.
        server.enqueue(MockResponse().setBody("""{"status":0,"errorCode":"100400005"}"""))

        // With the boolean set to true, this five-argument overload sends the parameters as a JSON
        // body, as the next assertion shows.
        GSRequest.startRequest(STConstants.BASEURL_ACCOUNT + "surrogates/z", 1, hashMapOf("a" to "1"), true, callback)

        assertEquals("""{"a":"1"}""", server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8())
        runMainUntil { result != null }
        assertEquals("100400005", expired)
        // Not sent again (the performance log may upload here too, to its own path).
        val later = generateSequence { server.takeRequest(100, TimeUnit.MILLISECONDS) }.map { it.path }.toList()
        assertFalse(later.toString(), "/surrogates/z" in later)
    }

    @Test
    fun monkeyWebSocketHostIsOnTheDevDomainOfTheOtherHosts() {
        // Keeps everything after the first dot of the host. For example, a host "a.b.c" gives
        // "b.c", so only the first label may differ between the two URLs.
        val domain = { url: String -> java.net.URI(url).host.substringAfter('.') }
        assertEquals(domain(STConstants.BASEURL_TEACHER), domain(STConstants.BASEURL_WS))
    }

    /**
     * Extends BaseBody so it can act as a service's response class. The JSON "body" object fills
     * its name.
     */
    class Info : BaseBody() {
        var name: String? = null
    }

    @Test
    fun businessRequestParsesBodyIntoServiceClass() {
        val service = object : IService {
            override fun getUrl() = STConstants.BASEURL_TEACHER + "api/teacher/getLoginInfo"
            override fun getMethod() = 1
            override fun getResponseClass() = Info::class.java
        }
        // The errorCode is empty and the status is 1, so this reply should go to onSuccess with
        // the body parsed into Info.
        server.enqueue(MockResponse().setBody("""{"status":1,"errorCode":"","body":{"name":"Li"}}"""))
        var got: GSHttpResponse<*>? = null
        val request = object : GSBusinessRequest() {
            override fun onSuccess(request: GSBusinessRequest, service: IService, code: Int, response: GSHttpResponse<*>) {
                got = response
            }

            override fun onError(request: GSBusinessRequest, service: IService, code: Int, message: String) {}
        }
        request.requestCode = 7

        GSRequest.startRequest(service, hashMapOf("userId" to "9"), request)

        assertEquals("/api/teacher/getLoginInfo", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        runMainUntil { got != null }
        assertEquals(1, got!!.status)
        assertEquals("Li", (got!!.body as Info).name)
    }
}
