/*
 * Runs three independent network calls: loading the attendance student list, sending a message for
 * one lesson and class, and saving an edited student list as a JSON body built with Gson. Each
 * call goes through the request helper and reports its ResultState into its own LiveData. The
 * calls share no state, so they can be made in any order.
 */
package com.soldador.teacherapp.taskmodel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.soldador.baselib.net.base.BaseViewModel
import com.soldador.baselib.net.base.request
import com.soldador.baselib.net.base.ResultState
import com.soldador.teacherapp.network.bean.AttendanceStudentItemBean
import com.soldador.teacherapp.network.teacherApiService
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

class AttendanceDetailViewModel : BaseViewModel() {

    var dataSources = MutableLiveData<ResultState<ArrayList<AttendanceStudentItemBean>>>()

    var sendMessageResult = MutableLiveData<ResultState<String?>>()

    var saveStudentListResult = MutableLiveData<ResultState<String?>>()

    //获取考勤学生列表
    fun requestAttendanceStudentList() {
        request(
            block = {
                teacherApiService.requestStudentAttendanceStudentList()
            }, data = dataSources
        )
    }

    fun sendMessage(lessonId: String, classId: String) {
        request({
            teacherApiService.sendAttendanceAllMessage(lessonId, classId)
        }, sendMessageResult)
    }


    /**
     * 保存考勤学生列表
     */
    fun saveStudentList(studentList: ArrayList<AttendanceStudentItemBean>) {
        // An empty list returns at once, so no request starts and saveStudentListResult receives
        // no new value; an observer waiting on it gets nothing.
        if (studentList.isEmpty()) return

        request({
            val requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                Gson().toJson(studentList)
            )
            teacherApiService.saveAttendanceStudentList(requestBody)
        }, saveStudentListResult)
    }
}
