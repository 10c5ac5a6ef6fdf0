/*
 * Room access to event_list_table: read all rows, insert several events at once, delete one by
 * primary key, or clear the table.
 */
package com.renvitix.plog.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.renvitix.plog.entity.EventListItem

@Dao
interface EventDao {
    @Query("SELECT * FROM event_list_table")
    fun getAll(): List<EventListItem>

    @Insert
    fun insertAll(vararg events: EventListItem)

    @Delete
    fun delete(event: EventListItem)

    @Query("Delete from event_list_table")
    fun deleteAll()


}
