/*
 * Stores the UserInfo that GSJsonCallback decoded on the shared Constants.teacherInfo. It then
 * passes the constructor's teacherInfo and context to Utils.saveUserInfoToSP. The new info is in
 * what gets saved only when both refer to the same model.
 */
package com.soldador.util.net.request

import android.content.Context

import com.soldador.application.Constants
import com.soldador.bean.TeacherInfoModel
import com.soldador.bean.UserInfo
import com.soldador.teacher.base.net.callback.GSJsonCallback
import com.soldador.util.Utils

class UserInfoCallback(private val context: Context, private val teacherInfo: TeacherInfoModel) : GSJsonCallback<UserInfo>() {
    override fun onSuccess(body: UserInfo) {
        Constants.teacherInfo!!.userInfo = body
        Utils.saveUserInfoToSP(context, teacherInfo)
    }
}
