/*
 * View model whose login() passes the teacher login call and the testResult LiveData to the shared
 * request helper, giving LoginActivity ResultState values to observe.
 */
package com.soldador.baselib.demo.viewModel

import androidx.lifecycle.MutableLiveData
import com.soldador.baselib.demo.api.teacher.teacherApiService
import com.soldador.baselib.net.base.BaseViewModel
import com.soldador.baselib.net.base.ResultState
import com.soldador.baselib.net.base.request

class TestViewModel : BaseViewModel() {
    var testResult: MutableLiveData<ResultState<String>> = MutableLiveData()

    fun login() {
        request(
            { teacherApiService.teacherLogin() },
            testResult
        )
    }
}
