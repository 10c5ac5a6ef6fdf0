package com.soldador.baselib.net.base

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import org.json.JSONException
import retrofit2.HttpException
import java.io.EOFException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLException

/**
 * A failed request. For an error envelope errCode and errorMsg are the server's code and message;
 * for a thrown exception they describe the kind of failure, and errorLog keeps the original message.
 */
class AppException(
    val errCode: Int,
    val errorMsg: String?,
    val errorLog: String? = errorMsg,
    cause: Throwable? = null
) : Exception(errorMsg, cause) {

    companion object {
        const val UNKNOWN = 1000
        const val PARSE_ERROR = 1001
        const val NETWORK_ERROR = 1002
        const val SSL_ERROR = 1005
        const val TIMEOUT_ERROR = 1006

        /**
         * Maps a thrown exception to an AppException. An HTTP error keeps its status code; a body
         * Gson cannot read (malformed or cut short) is a parse error.
         */
        fun from(e: Throwable): AppException {
            return when (e) {
                is AppException -> e
                is HttpException -> AppException(e.code(), "网络错误，请稍后重试", e.message(), e)
                is JsonParseException, is MalformedJsonException, is EOFException, is JSONException, is ParseException ->
                    AppException(PARSE_ERROR, "解析错误，请稍后再试", e.message, e)
                is SocketTimeoutException -> AppException(TIMEOUT_ERROR, "网络连接超时，请稍后重试", e.message, e)
                is SSLException -> AppException(SSL_ERROR, "证书出错，请稍后再试", e.message, e)
                is ConnectException, is UnknownHostException ->
                    AppException(NETWORK_ERROR, "网络连接错误，请稍后重试", e.message, e)
                else -> AppException(UNKNOWN, "请求失败，请稍后再试", e.message, e)
            }
        }
    }
}
