/*
 * Demo screen that observes TestViewModel's result LiveData through parseState and then starts a
 * login request.
 */
package com.soldador.baselib.demo

import androidx.activity.viewModels
import com.soldador.baselib.activity.BaseActivity
import com.soldador.baselib.activity.parseState
import com.soldador.baselib.demo.viewModel.TestViewModel
import com.soldador.baselib.net.base.BaseViewModel

class LoginActivity : BaseActivity() {

    private val testViewModel: TestViewModel by viewModels()

    override fun init() {
        super.init()
        // Both callbacks only evaluate their argument: the String payload on success, the
        // AppException on error.
        testViewModel.testResult.observe(this, { resultState ->
            parseState(resultState, {
            //这里写视图显示代码
                it

            },{
                it
            })
        })
        testViewModel.login()
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun getViewModel(): BaseViewModel {
        // Gives BaseActivity the same by-viewModels instance this screen observes.
        return testViewModel
    }

}
