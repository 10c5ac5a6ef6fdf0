/*
 * Builds performance events, turning parameter maps into JSON with Gson, and routes each one by
 * PLogManager.mMode. In RELEASE mode events collect in an in-memory buffer sorted by time. When
 * the buffer reaches the threshold, it is drained, merged with events read from the database and
 * uploaded as one batch. If that upload fails, the whole batch is written back to the database. In
 * DEBUG mode each event is uploaded alone at once, and in any other mode it is discarded. The
 * buffer is guarded by the object's monitor and database access by mDbLock.
 */
package com.renvitix.plog

import android.util.Log
import com.renvitix.network.entiry.Result
import com.renvitix.network.exception.ResultException
import com.renvitix.network.utils.async
import com.renvitix.plog.db.DbManager
import com.renvitix.plog.entity.EventListItem
import com.renvitix.plog.entity.PerformanceLog
import com.renvitix.plog.service.PLogService
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.reflect.KFunction

/**
 * <pre>
 * Description : plog工具类
 * </pre>
 *
 */
object PLog {

    /**
     * Pending RELEASE-mode events, kept sorted by eventTime and changed only under
     * synchronized(this).
     */
    private val mEvents = ArrayList<EventListItem>()

    private val mGson: Gson by lazy {Gson()}

    /**
     * Serializes the read-then-delete in getEvents against insertEvents writing failed batches
     * back, so the two never interleave.
     */
    private val mDbLock = Any()

    /**
     * Buffer size that triggers a batch upload in RELEASE mode. For example, with 10 the tenth
     * buffered event sends all ten plus any stored ones.
     */
    internal var mReportThreshold = 10

    /**
     * Created on first use, so PLogManager.mRetrofit must be set by then or the !! throws.
     */
    internal val mService: PLogService by lazy { PLogManager.mRetrofit!!.create(PLogService::class.java) }

    /**
     * Type 101 keeps the caller's code. The h5, rn and na variants below use types 102, 103 and
     * 104 with code "0".
     */
    fun netPlog(url: String, code: String, params: Map<String, Any?>) {
        val time = System.currentTimeMillis()
        val json = mGson.toJson(params)
        uploadPlog(EventListItem(null, time, 101, url, code, json))
    }

    fun h5Plog(url: String, params: Map<String, Any?>) {
        val time = System.currentTimeMillis()
        val json = mGson.toJson(params)
        uploadPlog(EventListItem(null, time, 102, url, "0", json))
    }

    fun rnPlog(url: String, params: Map<String, Any?>) {
        val time = System.currentTimeMillis()
        val json = mGson.toJson(params)
        uploadPlog(EventListItem(null, time, 103, url, "0", json))
    }

    fun naPlog(url: String, params: Map<String, Any?>) {
        val time = System.currentTimeMillis()
        val json = mGson.toJson(params)
        uploadPlog(EventListItem(null, time, 104, url, "0", json))
    }

    fun plog(type: Int, url: String, code: String, params: Map<String, Any?>) {
        val time = System.currentTimeMillis()
        val json = mGson.toJson(params)
        uploadPlog(EventListItem(null, time, type, url, code, json))
    }

    /**
     * Takes an already-serialized string. A null one is stored as an empty string.
     */
    fun plog(type: Int, url: String, code: String, params: String?) {
        val item = EventListItem(null, System.currentTimeMillis(), type, url, code, params
            ?: "")
        uploadPlog(item)
    }

    private fun uploadPlog(eventListItem: EventListItem) {
        if (PLogManager.mMode === PlogMode.RELEASE) {
            addEvent(eventListItem)
            if (mEvents.size >= threshold()) {
                // insertEvents is the failure handler, so a failed batch, including rows already
                // taken from the database, is stored again.
                report(prepareEvents(), ::getEvents, ::insertEvents)
            }
        } else if (PLogManager.mMode === PlogMode.DEBUG) {
            // Bypasses both the buffer and the database, so a failed upload here is only logged.
            val log = PerformanceLog()
            log.commonFields = PLogManager.mCommonFields
            log.eventList = listOf(eventListItem)
            mService.uploadPLog(PLogManager.mUploadUrl, log)
                .async()
                .subscribe(
                    { data: Result<Any?> -> Log.d("plog", "uploadLog onNext") },
                    { t: Throwable ->
                        @Suppress("UNCHECKED_CAST")
                        t.let { if (it is ResultException<*>) Log.d("plog", """uploadLog onError  ${(it as ResultException<Unit>).errorCode} ${it.message}""")
                        else Log.d("plog", "uploadLog onError  ${it.message}") }
                    },
                    {Log.d("plog", "uploadLog onComplete")})
        }
    }

    /**
     * Uploads the given events together with the stored ones; on failure the events are handed to [failureFunc].
     */
    private fun report(events: List<EventListItem>, getEventsFunc: KFunction<List<EventListItem>>?, failureFunc: (List<EventListItem>) -> Unit) {
        Observable.create(ObservableOnSubscribe { it: ObservableEmitter<List<EventListItem>> ->
            @Suppress("UNCHECKED_CAST")
            val list = (getEventsFunc as (() -> List<EventListItem>?)?)?.invoke() ?: listOf()
            it.onNext(list)
            it.onComplete()
        }).map { it: List<EventListItem> ->
            (events as MutableList<EventListItem>).addAll(it)
            events
        }.map { it: List<EventListItem> ->
            val log = PerformanceLog()
            log.commonFields = PLogManager.mCommonFields
            log.eventList = it
            log
        }.flatMap { mService.uploadPLog(PLogManager.mUploadUrl, it) }
            .async()
            .subscribe(
                { data: Result<Any?> -> Log.d("plog", "uploadLog onNext") },
                { t: Throwable ->
                    t.let {
                        @Suppress("UNCHECKED_CAST")
                        if (it is ResultException<*>) Log.d("plog", """uploadLog onError  ${(it as ResultException<Unit>).errorCode} ${it.message}""")
                        else Log.d("plog", "uploadLog onError  ${it.message}")
                    }
                    // events now holds the merged list, so stored rows that getEvents deleted are
                    // not lost.
                    failureFunc(events)
                },
                { Log.d("plog", "uploadLog onComplete") })
    }

    private fun getEvents(): MutableList<EventListItem> {
        val list = ArrayList<EventListItem>()
        synchronized(mDbLock) {
            list.addAll(DbManager.getManager(PLogManager.mContext).eventDao().getAll())
            // Rows are deleted inside the same lock right after being read, so a stored event is
            // only in one in-flight batch.
            deleteEvents()
        }
        return list
    }

    private fun deleteEvents() {
        DbManager.getManager(PLogManager.mContext).eventDao().deleteAll()
    }

    private fun insertEvents(events: List<EventListItem>) {
        synchronized(mDbLock) {
            for (eventModel in events) {
                DbManager.getManager(PLogManager.mContext).eventDao().insertAll(eventModel)
            }
        }
    }

    private fun prepareEvents(): MutableList<EventListItem> {
        synchronized(this) {
            // Snapshot and removal happen under the monitor, so events added meanwhile wait and go
            // into the next batch.
            val temp = ArrayList<EventListItem>(mEvents)
            mEvents.removeAll(temp)
            return temp
        }
    }

    private fun addEvents(events: List<EventListItem>) {
        synchronized(this) {
            mEvents.addAll(events)
            if (mEvents.size > 1) {
                mEvents.sortBy { it.eventTime }
            }
        }
    }

    private fun addEvent(event: EventListItem) {
        synchronized(this) {
            mEvents.add(event)
            if (mEvents.size > 1) {
                // sortBy is stable, so events with equal eventTime keep their arrival order.
                mEvents.sortBy { it.eventTime }
            }
        }
    }

    /**
     * Only the RELEASE branch of uploadPlog calls this, so there it always returns
     * mReportThreshold.
     */
    private fun threshold(): Int {
        return when (PLogManager.mMode) {
            PlogMode.RELEASE -> {
                mReportThreshold
            }
            PlogMode.DEBUG -> {
                1
            }
            else -> {
                -1
            }
        }
    }

}
