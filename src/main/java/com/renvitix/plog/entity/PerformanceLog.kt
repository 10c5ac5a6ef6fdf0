package com.renvitix.plog.entity

/**
 * 描述：性能日志顶层
 */

data class PerformanceLog(
    var commonFields: CommonFieldsLog? = null,
    var eventList: List<EventListItem>? = null
)
