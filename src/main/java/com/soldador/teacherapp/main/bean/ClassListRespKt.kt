/*
 * Item-type id that ClassListResp returns to the multi-type adapter.
 */
package com.soldador.teacherapp.main.bean

const val ITEM_TYPE_CLASS = 101
