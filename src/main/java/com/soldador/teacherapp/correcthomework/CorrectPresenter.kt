/*
 * Opens the details.web.js page under the H5 file base URL through NoSchemeDispatcher. It passes
 * the class, lesson, question, question-number, child-content and class-type values from a
 * CorrectActivity.IntentParam as named parameters.
 */
package com.soldador.teacherapp.correcthomework

import android.app.Activity

import com.soldador.application.Constants
import com.soldador.base.utils.NoSchemeDispatcher

import java.util.HashMap

class CorrectPresenter {

    fun gotoWebPage(activity: Activity, intentParam: CorrectActivity.IntentParam?) {
        // A null parameter opens nothing.
        intentParam ?: return
        val url = Constants.H5FileHttpString + "details.web.js"
        val params: MutableMap<String, Any> = HashMap()
        params["classId"] = intentParam.classId
        params["lessonId"] = intentParam.lessonId
        params["qsnId"] = intentParam.questionId
        params["questionNum"] = intentParam.topicIndex
        params["childContentId"] = intentParam.childContentId
        params["classTypeId"] = intentParam.classTypeId
        NoSchemeDispatcher.gotoWebPage(activity, url, params)
    }
}
