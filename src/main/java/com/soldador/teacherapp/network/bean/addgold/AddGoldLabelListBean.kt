/*
 * Holds a mutable list of label items, defaulting to an empty list.
 */
package com.soldador.teacherapp.network.bean.addgold

data class AddGoldLabelListBean(
    var usableLabels: ArrayList<LabelItemBean> = arrayListOf()
)
