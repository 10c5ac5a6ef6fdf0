/*
 * Inspects responses from the four configured base URLs inside an OkHttp interceptor chain and
 * reads their JSON errorCode. When the code calls for renewal, a SuccessCallback is handed to the
 * caller's GSRequest.TokenCallBack. If the listener invokes onSuccess, the current request is
 * rebuilt with the new ptaxxjsapp header and proceeded, and that response replaces the original.
 * Bodies are read through a cloned buffer so downstream code can still consume them, and a
 * separate helper posts a form synchronously with the ptoken header.
 */
package com.soldador.teacher.base.net.callback

import com.soldador.teacher.base.request.STConstants
import com.solvadex.base.GSBaseConstants
import com.lzy.okgo.OkGo
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

object LoginTokenMananger{

    /**
     * Handed to the token listener; onSuccess receives the renewed value and may throw IOException
     * because the retry proceeds the chain inside it.
     */
    interface  SuccessCallback{
        @Throws(IOException::class)
        fun onSuccess(ptaxxjsapp : String)
    }

    /**
     * Checks the error code of responses from the known hosts; on a token error the listener
     * may renew the token, after which the original request is sent again with the new one.
     */
    @Throws(EOFException::class)
    fun obtainNewToken(chain: Interceptor.Chain, request: Request, response: Response, listener: GSRequest.TokenCallBack) : Response {
        // The callback below captures result, so the returned response changes only if the
        // listener calls onSuccess before obtainNewToken returns; a later call cannot affect what
        // was returned.
        var result = response
        val url = request.url().toString()
        // Matching is by substring on the full URL; URLs containing none of the base strings are
        // returned unchanged.
        if (url.contains(STConstants.BASEURL_ACCOUNT) || url.contains(STConstants.BASEURL_DATIQI) || url.contains(
                STConstants.BASEURL_DOUB
            ) || url.contains(STConstants.BASEURL_TEACHER)
        ) {
            val responseBodyString = getResponseBodyString(response)
            if (responseBodyString != null) {
                try {
                    // A body that is not JSON throws and is caught below, keeping the original
                    // response; a missing errorCode yields -1, checked as "-1".
                    val errorCode = JSONObject(responseBodyString).optInt("errorCode", -1)
                    if (AbsGsCallback.shouldRenewToken(errorCode.toString())) {
                        listener.onTokenError(errorCode.toString() , object : SuccessCallback{
                            @Throws(IOException::class)
                            override fun onSuccess(ptaxxjsapp: String) {
                                val newRequest = chain.request().oldRequestToNewRequest(ptaxxjsapp)
                                val newResponse = chain.proceed(newRequest)
                                // The old body is closed before the swap so only the retried
                                // response stays open.
                                result.body()?.close()
                                result = newResponse
                            }
                        })
                    } else if (AbsGsCallback.shouldKickOut(errorCode.toString())) {
                        // This path gets a no-op callback, so the original response is returned
                        // whatever the listener does.
                        listener.onExpiredError(errorCode.toString(), object : SuccessCallback{
                            override fun onSuccess(ptaxxjsapp: String) {

                            }

                        })
                    } else if (AbsGsCallback.shouldKickOut(errorCode.toString())) {
                        listener.onExpiredError(errorCode.toString(), object : SuccessCallback{
                            override fun onSuccess(ptaxxjsapp: String) {

                            }

                        })
                    }
                } catch (e: Exception) {
                    // Parse or retry failures are only printed; the method then returns whatever
                    // result holds at that moment.
                    e.printStackTrace()
                }
            }
        }
        return result
    }
    private fun Request.oldRequestToNewRequest(ptaxxjsapp: String): Request {
        val newRequest = this.newBuilder()
        val url = this.url()
        // header() replaces any existing ptaxxjsapp value rather than adding a second one.
        newRequest.header("ptaxxjsapp", ptaxxjsapp)
        return newRequest.build()
    }

    @Throws(IOException::class)
    fun requestFormSynchronization(url: String, param: MutableMap<String, String>): String? {
        // Blocks the calling thread; a null stored token is sent as an empty ptoken, and a missing
        // body yields null.
        return OkGo.post<String>(url).tag("passport")
            .headers("ptoken", GSBaseConstants.Token ?: "").params(param).execute().body()?.string()
    }

    @Throws(EOFException::class)
    fun getResponseBodyString(response: Response): String? {
        val responseBody = response.body()
        val source = responseBody?.source()
        // Asking for Int.MAX_VALUE bytes buffers the whole body up to EOF without consuming it;
        // reading a clone leaves the buffer intact for later readers.
        source?.request(Int.MAX_VALUE.toLong())
        val buffer = source?.buffer()
        val contentType = responseBody?.contentType()
        // Falls back to the platform default charset when the content type names none.
        val charset: Charset = contentType?.charset() ?: Charset.defaultCharset()

        return buffer?.clone()?.readString(charset)
    }
}
