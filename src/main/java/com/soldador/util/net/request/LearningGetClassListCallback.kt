/*
 * Parses a class-list reply into a StudyInfoClassListBean and attaches to each class entry its raw
 * JSON object. The body is read twice: once through Gson for the typed bean, and once through
 * org.json for the raw objects. The two are paired by position. JSON errors are logged and
 * reported as a bare error.
 */
package com.soldador.util.net.request

import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacherapp.main.bean.StudyInfoClassListBean
import com.google.gson.Gson
import com.solvadex.utils.LOGGER
import com.lzy.okgo.model.Response
import org.json.JSONException
import org.json.JSONObject

class LearningGetClassListCallback internal constructor(private val callback: GSReq.ModelCallback<StudyInfoClassListBean>) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        try {
            val object_ = JSONObject(result)
            if ("1" == object_.optString("status")) {
                val gson = Gson()
                val classListStr = object_.optString("body")
                val body = object_.optJSONObject("body")
                // optString turns the body object back into JSON text so Gson can map it onto the
                // bean.
                val homeworkBeanList = gson.fromJson(classListStr, StudyInfoClassListBean::class.java!!)
                // The raw array is matched by index to the Gson-built classList, so entry i
                // receives classList[i] from the same reply.
                val array = body.optJSONArray("classList")
                if (homeworkBeanList.classList != null) {
                    var i = 0
                    val len = homeworkBeanList.classList!!.size
                    // The guard keeps the do-while from running on an empty list.
                    if (len > 0) {
                        do {
                            // If the raw array is shorter or holds a non-object at that index,
                            // getJSONObject throws a JSONException, which reaches the catch below.
                            homeworkBeanList.classList!!.get(i).rawJson = array.getJSONObject(i++)
                        } while (i < len)
                    }
                }
                callback.success(homeworkBeanList)
            } else {
                callback.successButErrorFlag(object_.optString("errorCode"), object_.optString("errorMessage"))
            }
        } catch (e: JSONException) {
            LOGGER.log(javaClass.getSimpleName(), e)
            callback.error()
        }
    }

    override fun onResponseError(response: Response<*>, code: Int, message: String) {
        callback.error()
    }
}
