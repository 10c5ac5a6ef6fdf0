/*
 * Room database at schema version 1 that stores only EventListItem rows, reached through
 * eventDao().
 */
package com.renvitix.plog.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.renvitix.plog.entity.EventListItem

@Database(entities = [EventListItem::class], version = 1)
abstract class LogDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao
}
