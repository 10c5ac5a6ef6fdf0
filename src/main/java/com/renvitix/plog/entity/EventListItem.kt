package com.renvitix.plog.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 描述：事件日志
 */
@Entity(tableName = "event_list_table")
data class EventListItem(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,
    var eventTime: Long = 0,
    var type: Int = 0,
    var url: String = "",
    var code: String = "",
    var value: String = ""
)
