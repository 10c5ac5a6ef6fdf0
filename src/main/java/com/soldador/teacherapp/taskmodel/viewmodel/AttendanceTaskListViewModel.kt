/*
 * Fetches the attendance task list through the request helper, and observers read its ResultState
 * from dataSources; each call to requestAttendanceTaskList starts another request.
 */
package com.soldador.teacherapp.taskmodel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.soldador.baselib.net.base.BaseViewModel
import com.soldador.baselib.net.base.request
import com.soldador.baselib.net.base.ResultState
import com.soldador.teacherapp.network.bean.AttendanceTaskListBean
import com.soldador.teacherapp.network.teacherApiService

class AttendanceTaskListViewModel : BaseViewModel() {

    /**
     * Declared var, so replacing this instance would leave existing observers attached to the old
     * one.
     */
    var dataSources = MutableLiveData<ResultState<ArrayList<AttendanceTaskListBean>>>()

    /**
     * 获取考勤任务列表
     */
    fun requestAttendanceTaskList() {
        request(
            block = {
                teacherApiService.requestStudentAttendanceTaskList()
            }, data = dataSources
        )
    }

}
