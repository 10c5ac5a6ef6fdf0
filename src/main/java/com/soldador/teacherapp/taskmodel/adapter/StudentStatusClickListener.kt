package com.soldador.teacherapp.taskmodel.adapter

/**
 * Receives row clicks by position.
 */
interface StudentStatusClickListener {
    /**
     * item的点击事件
     * @param position 被点击的position
     */
    fun onClick(position: Int)
}
