package com.soldador.teacherapp.main.adapter

import com.soldador.application.Constants
import com.soldador.teacher.base.net.GSHttpResponse
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.teacher.base.net.callback.GSRequest
import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacherapp.main.bean.ClassListResp
import com.soldador.teacherapp.main.bean.CorrectTaskResp
import com.soldador.teacherapp.main.bean.PreLessonTaskResp
import com.soldador.teacherapp.main.bean.StudyTaskResp
import com.google.gson.Gson

import org.json.JSONObject

/**
 * The callback gets (true, body, null) only when status is 1, and otherwise (false, null,
 * message). If result is null, the callback is never invoked. A result that is not JSON makes
 * JSONObject throw.
 */
fun getStudyTask(data: ClassListResp, teacherSelectClass: String, callback: (Boolean, StudyTaskResp?, String?) -> Unit) {
    val parameterMap: Map<String, String> = hashMapOf("classId" to "${data.classId}", "teacherSelectClass" to teacherSelectClass)
    val taskNum = "${data.classId}"

    GSRequest.startRequest(Constants.BASEURL_TEACHER + studyTask, 1, parameterMap, taskNum, object : GSStringCallback() {
        override fun onResponseSuccess(response: com.lzy.okgo.model.Response<*>?, code: Int, result: String?) {
            if (result != null) {
                val json = JSONObject(result)
                // A missing status defaults to 0, so it counts as a failure.
                val status = json.optInt("status", 0)
                val msg = json.optString("errorMessage")
                if (status == 1) {
                    // The body is taken as a string and parsed separately. A missing body gives
                    // "", which Gson turns into null, so success can carry a null response.
                    val bodyStr = json.optString("body")
                    val resp = Gson().fromJson(bodyStr, StudyTaskResp::class.java)
                    callback.invoke(true, resp, null)
                } else {
                    callback.invoke(false, null, msg)
                }
            }
        }

        override fun onResponseError(response: com.lzy.okgo.model.Response<*>?, code: Int, message: String?) {
            callback.invoke(false, null, message)
        }
    })
}

/**
 * Same callback contract as getStudyTask, but sent with 0 instead of 1 and only classId.
 */
fun getPreLessonTask(data: ClassListResp, callback: (Boolean, PreLessonTaskResp?, String?) -> Unit) {
    val parameterMap: Map<String, String> = hashMapOf("classId" to "${data.classId}")
    val taskNum = "${data.classId}"

    GSRequest.startRequest(Constants.BASEURL_TEACHER + preLessonTask, 0, parameterMap, taskNum, object : GSStringCallback() {
        override fun onResponseSuccess(response: com.lzy.okgo.model.Response<*>?, code: Int, result: String?) {
            if (result != null) {
                val json = JSONObject(result)
                val status = json.optInt("status", 0)
                val msg = json.optString("errorMessage")
                if (status == 1) {
                    val bodyStr = json.optString("body")
                    val resp = Gson().fromJson(bodyStr, PreLessonTaskResp::class.java)
                    callback.invoke(true, resp, null)
                } else {
                    callback.invoke(false, null, msg)
                }
            }
        }

        override fun onResponseError(response: com.lzy.okgo.model.Response<*>?, code: Int, message: String?) {
            callback.invoke(false, null, message)
        }
    })
}

/**
 * Same callback contract as getPreLessonTask, parsed into CorrectTaskResp.
 */
fun getCorrectTask(data: ClassListResp, callback: (Boolean, CorrectTaskResp?, String?) -> Unit) {
    val parameterMap: Map<String, String> = hashMapOf("classId" to "${data.classId}")
    val taskNum = "${data.classId}"

    GSRequest.startRequest(Constants.BASEURL_TEACHER + correctTask, 0, parameterMap, taskNum, object : GSStringCallback() {
        override fun onResponseSuccess(response: com.lzy.okgo.model.Response<*>?, code: Int, result: String?) {
            if (result != null) {
                val json = JSONObject(result)
                val status = json.optInt("status", 0)
                val msg = json.optString("errorMessage")
                if (status == 1) {
                    val bodyStr = json.optString("body")
                    val resp = Gson().fromJson(bodyStr, CorrectTaskResp::class.java)
                    callback.invoke(true, resp, null)
                } else {
                    callback.invoke(false, null, msg)
                }
            }
        }

        override fun onResponseError(response: com.lzy.okgo.model.Response<*>?, code: Int, message: String?) {
            callback.invoke(false, null, message)
        }
    })
}

/**
 * A null classId or lessonId is sent as the text "null". On error the message is dropped and the
 * callback gets (false, null).
 */
fun insertHomeTaskStatus(classId: Int?, lessonId: Int?, taskNum: String, callback: (Boolean, GSHttpResponse<Any>?) -> Unit) {
    val parameterMap: Map<String, String> = hashMapOf("classId" to "${classId}", "lessonId" to "$lessonId", "taskNum" to taskNum)

    GSRequest.startRequest(Constants.BASEURL_TEACHER + insertHomeTaskStatus, parameterMap, object : GSJsonCallback<GSHttpResponse<Any>>() {
        override fun onSuccess(body: GSHttpResponse<Any>) {
            callback.invoke(true, body)
        }

        override fun onError(response: com.lzy.okgo.model.Response<*>, code: Int, message: String) {
            callback.invoke(false, null)
        }
    })
}

/**
 * Relative paths, always appended to Constants.BASEURL_TEACHER.
 */
const val preLessonTask = "v1/api/home/getBeiKeTask"
const val correctTask = "v1/api/home/getCorrectTask"
const val studyTask = "v1/api/home/getStudySituationTask"
const val insertHomeTaskStatus = "v1/api/home/insertHomeTaskStatus"
