/*
 * Holds the plog uploader's process-wide settings in one singleton. The setters store mode, upload
 * URL, common fields and an optional Retrofit. initPlog then stores the context and credentials,
 * and builds a Retrofit only if none was set. So setRetrofit must be called before initPlog to
 * take effect.
 */
package com.renvitix.plog

import android.content.Context
import com.renvitix.network.PerformanceLogInterceptor
import com.renvitix.network.RetrofitManager
import com.renvitix.plog.entity.CommonFieldsLog
import com.soldador.teacher.base.net.callback.GSRequest
import retrofit2.Retrofit

const val PLOG_TAG = "plog"

object PLogManager {

    internal var mMode: PlogMode = PlogMode.RELEASE

    /**
     * The interceptor's getKeyId returns this field when it is called, not a value captured at
     * setup.
     */
    private lateinit var mKeyId: String

    private lateinit var mSecretId: String

    internal var mUploadUrl: String = "https://logs.example/collectWeb/app_log/save"

    internal lateinit var mContext: Context

    internal var mCommonFields: CommonFieldsLog? = null

    internal var mRetrofit: Retrofit? = null


    fun setMode(mode: PlogMode) {
        mMode = mode
    }

    fun setUploadUrl(url: String) {
        mUploadUrl = url
    }


    fun setCommonFields(commonFields: CommonFieldsLog) {
        mCommonFields = commonFields
    }

    fun getCommonFields(): CommonFieldsLog? {
        return mCommonFields
    }

    fun setRetrofit(retrofit: Retrofit) {
        mRetrofit = retrofit
    }

    fun initPlog(context: Context, keyId: String, secretId: String) {
        mContext = context
        mKeyId = keyId
        mSecretId = secretId

        // The fields are assigned before this check, so an empty keyId still overwrites the stored
        // one before the exception is thrown.
        if (mKeyId.isEmpty()) {
            throw RuntimeException("keyId 未设置")
        }
        if (mSecretId.isEmpty()) {
            throw RuntimeException("mSecretId 未设置")
        }

        // A Retrofit from setRetrofit is kept, and a repeated initPlog reuses the client built by
        // the first call.
        if (mRetrofit == null) {
            initRetrofit()
        }
    }


    private fun initRetrofit() {
        if (mUploadUrl.isNullOrEmpty()) {
            throw RuntimeException("mUploadUrl 未设置")
        }

        RetrofitManager.initRetrofit(
            "https://logs.example",
            null,
            // the app's mock-server setting, as its other requests go
            listOf(GSRequest.MOCK_SERVER_INTERCEPTOR),
            null,
            null,
            null,
            object : PerformanceLogInterceptor() {
                override fun getKeyId(): String {
                    return mKeyId
                }

                override fun getSecretId(): String {
                    return mSecretId
                }
            })
        // Reads the client that the RetrofitManager.initRetrofit call above has just built.
        mRetrofit = RetrofitManager.getRetrofit()
    }

}
