package com.renvitix.plog.entity

/**
 * 描述：事件日志
 */
data class EventListItem(
    var id: Int? = null,
    var eventTime: Long = 0,
    var type: Int = 0,
    var url: String = "",
    var code: String = "",
    var value: String = ""
)
