/*
 * Checks the event table's DAO from one worker thread. DbManager returns the same database for the
 * same context, rows come back in insertion order, delete removes the given row, and deleteAll
 * empties the table. Anything thrown on the worker is rethrown on the test thread so JUnit reports
 * the failure.
 */
package com.renvitix.plog.db

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.renvitix.plog.entity.EventListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventDaoTest {

    @Test
    fun eventsAreStoredDeletedByKeyAndCleared() {
        // Room refuses the main thread, so the work runs on another one, as the app's log service does
        var failure: Throwable? = null
        val worker = Thread { try { exercise() } catch (t: Throwable) { failure = t } }
        worker.start()
        worker.join()
        // Rethrows the worker's failure after join, since assertions failing on another thread
        // would not fail the test.
        failure?.let { throw it }
    }

    private fun exercise() {
        val context = RuntimeEnvironment.getApplication()
        val db = DbManager.getManager(context)
        assertSame(db, DbManager.getManager(context))
        val dao = db.eventDao()
        // Starts from an empty table, since rows may be left from earlier work on the same
        // database.
        dao.deleteAll()

        dao.insertAll(EventListItem(eventTime = 1, url = "a"), EventListItem(eventTime = 2, url = "b"))
        val stored = dao.getAll()
        assertEquals(listOf("a", "b"), stored.map { it.url })

        // Deletes the row as read back, which carries the key the database assigned.
        dao.delete(stored[0])
        assertEquals(listOf("b"), dao.getAll().map { it.url })

        dao.deleteAll()
        assertEquals(0, dao.getAll().size)
    }
}
