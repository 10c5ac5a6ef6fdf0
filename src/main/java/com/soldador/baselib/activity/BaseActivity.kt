package com.soldador.baselib.activity

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.soldador.baselib.net.base.BaseViewModel

/**
 * Base activity of the baselib MVVM screens: sets the layout from getLayoutId (0 means none),
 * then calls init; parseState shows and hides the loading dialog through showLoading/hideLoading.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        init()
    }

    /**
     * Called once per onCreate, after the layout is set: register observers and start loading here.
     */
    open fun init() {
    }

    abstract fun getLayoutId(): Int

    /**
     * The view model whose request states this activity observes.
     */
    abstract fun getViewModel(): BaseViewModel

    fun showLoading(message: String) {
        if (isFinishing) return
        val dialog = loadingDialog ?: ProgressDialog(this).also {
            it.setCancelable(false)
            loadingDialog = it
        }
        dialog.setMessage(message)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun hideLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        hideLoading()
        loadingDialog = null
        super.onDestroy()
    }
}
