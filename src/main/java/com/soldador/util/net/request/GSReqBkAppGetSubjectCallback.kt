/*
 * Handles the parsed subject list for the teacher. When the list has entries, the first subject's
 * name and id are saved to local storage before the list is handed on through modelCallback.
 */
package com.soldador.util.net.request

import android.content.Context
import com.soldador.application.WeexApplication
import com.soldador.bean.SubjectBean
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.util.SPUtils

class GSReqBkAppGetSubjectCallback(private val modelCallback: GSReq.ModelCallback<ArrayList<SubjectBean>>) :
    GSJsonCallback<ArrayList<SubjectBean>>() {

    override fun onSuccess(list: ArrayList<SubjectBean>) {

        val userInfoSharedPreferences = WeexApplication.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
        val editor = userInfoSharedPreferences.edit()
        // Only the first subject is stored; an empty list skips all writes but is still delivered
        // below.
        if (list.isNotEmpty()) {
            SPUtils.setTeacherSubject(list[0].name)
            // The id is saved as text in the "userInfo" preferences and, below, as an int under
            // "subject_id" through SPUtils.
            editor.putString("subjectProductId", list[0].id.toString() + "")
            editor.apply()

            SPUtils.putInt(WeexApplication.getApplication() as Context, "subject_id", list[0].id)
        }
        // Called for both empty and non-empty lists.
        modelCallback.success(list)
    }
}
