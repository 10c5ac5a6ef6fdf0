/*
 * Carries an integer code, a description string and an interactId value.
 */
package com.soldador.teacherapp.network.bean.addgold

data class AddGoldResult(
    var code: Int,
    var description: String,
    var interactId: Int,
)
