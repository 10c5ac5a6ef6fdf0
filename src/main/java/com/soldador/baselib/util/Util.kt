package com.soldador.baselib.util

import android.app.Application
import com.solvadex.base.GSBaseApplication

/**
 * The application context the baselib helpers show their toasts with.
 */
object Util {
    fun getApp(): Application = GSBaseApplication.getApplication()
}
