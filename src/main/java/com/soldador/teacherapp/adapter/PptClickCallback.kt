/*
 * Finishes launching a prepared intent once a request for PPT data returns. On success, a
 * non-empty result is decoded and appended to the shared url reference. On both success and error,
 * the url is then put into the bundle and the activity is started.
 */
package com.soldador.teacherapp.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.soldador.util.Base64Utils2
import com.soldador.util.net.request.GSReq
import kotlin.jvm.internal.Ref

class PptClickCallback(private val url: Ref.ObjectRef<String>, private val bundle: Bundle, private val intent: Intent,
      private val context: Activity): GSReq.ModelCallback<String>() {
    override fun success(result: String?) {
        if (!TextUtils.isEmpty(result)) {
            // The first character of the result is dropped before Base64 decoding. After the bytes
            // are read as UTF-8, the last character of the decoded text is dropped as well.
            var parse = result?.substring(1)
            var string = Base64Utils2.decode(parse).toString(charset("UTF-8"))
            // Appending through the Ref makes the longer url visible to any caller holding the
            // same reference.
            url.element += string.substring(0, string.length - 1)
        }
        bundle.putSerializable("url", url.element)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    override fun error() {
        super.error()
        bundle.putSerializable("url", url.element)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }
}
