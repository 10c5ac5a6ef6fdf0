/*
 * Describes one label by id, name, coin, type and a mutable check flag.
 */
package com.soldador.teacherapp.network.bean.addgold

data class LabelItemBean(
    val id: Int,
    val name: String,
    val coin: Int,
    var isCheck: Boolean,
    val type: Int
)
