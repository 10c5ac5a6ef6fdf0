/*
 * Callback the task adapter invokes with the holder whenever its first row is attached.
 */
package com.soldador.teacherapp.taskmodel.adapter

interface ShowFirstTipListener {
    fun showFirstTips(holder: TaskItemViewHolder)
}
