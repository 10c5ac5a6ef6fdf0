/*
 * Fetches the full attendance history list through the request helper and exposes its ResultState
 * in dataSources for observers.
 */
package com.soldador.teacherapp.taskmodel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.soldador.baselib.net.base.BaseViewModel
import com.soldador.baselib.net.base.request
import com.soldador.baselib.net.base.ResultState
import com.soldador.teacherapp.network.bean.AttendanceAllHistoryListBean
import com.soldador.teacherapp.network.teacherApiService

class AttendanceHistoryViewModel : BaseViewModel() {

    var dataSources = MutableLiveData<ResultState<ArrayList<AttendanceAllHistoryListBean>>>()

    /**
     * Nothing in this class writes this list, and unlike dataSources it has no ResultState
     * wrapper, so any value must be set from outside.
     */
    var dataList = MutableLiveData<ArrayList<AttendanceAllHistoryListBean>>()

    //获取考勤历史列表
    fun requestAttendanceStudentList() {

        request(
            block = {
                teacherApiService.getAllHistoryList()
            }, data = dataSources
        )
    }
}
