/*
 * Declares what an implementer must provide: a container view and a boolean check named isRvTop.
 */
package com.soldador.teacherapp.main.view

import android.view.View

/**
 * 标题下方可滚动视图容器
 */
interface HeaderScrollViewContainerInterface {
    fun getContainer(): View

    fun isRvTop(): Boolean
}
