/*
 * Builds an AnalysisHomeworkBean from a homework-analysis reply. The body's topicList is split
 * off, each topic is enriched with class, lesson, student and course fields and kept as raw JSON
 * text in a HomeworkTab, and the remaining body is stored alongside each tab. Status "1" leads to
 * success; other statuses forward the server's error code and message. A JSONException is logged
 * and turned into a bare error, and a failed request also reports a bare error.
 */
package com.soldador.util.net.request

import android.text.TextUtils
import com.soldador.teacher.base.net.callback.GSStringCallback
import com.soldador.teacherapp.native_hwk.AnalysisHomeworkBean
import com.soldador.teacherapp.native_hwk.AnalysisHomeworkBean.HomeworkTab
import com.google.gson.Gson
import com.solvadex.utils.LOGGER
import com.lzy.okgo.model.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * classId and lessonId are written into every topic; studentIdFromH5 is used only when the reply
 * carries no studentId.
 */
class HomeworkAnalysisDetailCallback internal constructor(private val classId: String, private val lessonId: String, private val studentIdFromH5: String, private val callback: GSReq.ModelCallback<AnalysisHomeworkBean>) : GSStringCallback() {

    override fun onResponseSuccess(response: Response<*>, code: Int, result: String) {
        try {
            val object_: JSONObject = JSONObject(result)
            if ("1" == object_.optString("status")) {
                val gson: Gson = Gson()
                val json: String = object_.optString("body")
                val body: JSONObject = object_.optJSONObject("body")
                val analysisHomeworkBean: AnalysisHomeworkBean = AnalysisHomeworkBean()
                val topicList: JSONArray? = body.optJSONArray("topicList")
                // The topic list is removed before the body is serialized, so rawStringClass holds
                // the body without its topics, e.g. {studentName, topicList:[…]} becomes
                // {studentName}.
                body.remove("topicList")
                val jsonForBody: String = body.toString()
                analysisHomeworkBean.studentName = body.optString("studentName")
                // optString never returns null and gives an empty string when studentId is
                // missing, which is what the isEmpty check below tests.
                val studentId: String? = body.optString("studentId")
                val classCode: String? = body.optString("classCode")
                val lessonNum: String? = body.optString("lessonNum")
                val courseConfigVersion: String? = body.optString("courseConfigVersion")

                // Without a topicList the bean's list is left unset and success is still called.
                if (topicList != null) {
                    analysisHomeworkBean.list = arrayListOf<HomeworkTab>()
                    var i: Int = 0
                    val len: Int = topicList.length()
                    // The guard stops the do-while from reading index 0 of an empty array.
                    if (len > 0) {
                        do {
                            val topic: JSONObject = topicList.get(i++) as JSONObject
                            // HomeworkTab is an inner class, so it needs an outer
                            // AnalysisHomeworkBean instance to be created.
                            val homeworkTab: HomeworkTab = AnalysisHomeworkBean().HomeworkTab()
                            // These puts come before toString, so rawString includes the added
                            // context fields as well as the server's own topic fields.
                            topic.put("classId", classId)
                            topic.put("lessonId", lessonId)
                            if (TextUtils.isEmpty(studentId)) {
                                topic.put("studentId", studentIdFromH5)
                            } else {
                                topic.put("studentId", studentId)
                            }
                            topic.put("classCode", classCode)
                            topic.put("lessonNum", lessonNum)
                            topic.put("courseConfigVersion", courseConfigVersion)


                            homeworkTab.rawString = topic.toString()
                            homeworkTab.rawStringClass = jsonForBody
                            // index and topicStatus are taken from the topic itself and come out
                            // as empty strings when absent.
                            homeworkTab.index = topic.optString("index")
                            homeworkTab.topicStatus = topic.optString("topicStatus")
                            analysisHomeworkBean.list.add(homeworkTab)
                        } while (i < len)
                    }
                }
                callback.success(analysisHomeworkBean)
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
