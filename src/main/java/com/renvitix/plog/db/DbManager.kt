/*
 * Lazily builds one Room database per process with double-checked locking. The volatile field
 * publishes the instance to other threads, and applicationContext keeps the database from holding
 * a shorter-lived context.
 */
package com.renvitix.plog.db

import android.content.Context
import androidx.room.Room

object DbManager {
    @Volatile private var mLogDatabase: LogDatabase? = null

    fun getManager(context: Context): LogDatabase {
        if (mLogDatabase == null) synchronized(this) {
            // 如果mLogDatabase为null，则使用applicationContext创建
            if (mLogDatabase == null) mLogDatabase = Room.databaseBuilder(
                context.applicationContext,
                LogDatabase::class.java, "database-plog"
            ).build()
        }

        return mLogDatabase!!
    }
}
