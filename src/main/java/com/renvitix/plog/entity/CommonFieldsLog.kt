package com.renvitix.plog.entity

/**
 * 描述：性能日志公共字段, sent with every upload (PerformanceLog.commonFields). uid is the
 * current user's id; Constants keeps it in step with the logged-in user ("" when logged out).
 */
data class CommonFieldsLog(
    var uid: String? = null
)
