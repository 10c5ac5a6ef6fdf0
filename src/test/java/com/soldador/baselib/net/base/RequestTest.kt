/*
 * Checks how BaseViewModel.request turns a suspend Retrofit call into ResultState values on a
 * LiveData, using a MockWebServer that gives each test one queued response. run enqueues the body,
 * builds the service against the server's base url through a BaseApi subclass with a Gson
 * converter, starts the request, and polls until the state leaves Loading or five seconds pass.
 * The tests then check a success envelope, a server error envelope, and a failed HTTP status or
 * parse step.
 */
package com.soldador.baselib.net.base

import android.app.Application
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.soldador.baselib.demo.response.TeacherResponse
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestTest {

    interface Service {
        @GET("/list")
        suspend fun list(): TeacherResponse<ArrayList<String>>
    }

    private class Api(private val url: String) : BaseApi() {
        override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder =
            builder.baseUrl(url).addConverterFactory(GsonConverterFactory.create())
    }

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Loading must already be set when request returns; the loop then idles the main looper every
     * 10 ms so work queued on the main thread can run, and after 5 s it returns whatever state is
     * current.
     */
    private fun run(body: String, httpCode: Int = 200): ResultState<ArrayList<String>> {
        server.enqueue(MockResponse().setResponseCode(httpCode).setBody(body))
        val service = Api(server.url("/").toString()).getApi(Service::class.java)
        val data = MutableLiveData<ResultState<ArrayList<String>>>()
        object : BaseViewModel() {}.request({ service.list() }, data)
        assertTrue(data.value is ResultState.Loading)
        val end = System.currentTimeMillis() + 5000
        while (data.value is ResultState.Loading && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return data.value!!
    }

    @Test
    fun successEnvelopeGivesData() {
        val state = run("""{"status":1,"errorMessage":"","body":["a","b"]}""")
        assertEquals(ResultState.Success(arrayListOf("a", "b")), state)
    }

    @Test
    fun errorEnvelopeGivesServerCodeAndMessage() {
        val error = (run("""{"status":3,"errorMessage":"班级不存在","body":null}""") as ResultState.Error).error
        assertEquals(3, error.errCode)
        assertEquals("班级不存在", error.errorMsg)
    }

    @Test
    fun exceptionsAreMapped() {
        // A 500 with a non-JSON body yields the HTTP code as errCode, while a truncated JSON body
        // with status 200 maps to PARSE_ERROR.
        assertEquals(500, (run("oops", 500) as ResultState.Error).error.errCode)
        assertEquals(AppException.PARSE_ERROR, (run("{\"status\":") as ResultState.Error).error.errCode)
    }
}
