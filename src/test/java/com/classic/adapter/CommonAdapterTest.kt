/*
 * Binds two strings through CommonAdapter, whose onUpdate sets each row's text and click listener.
 * The test checks that getView rebinds a recycled row in place and that a click reports the
 * position of the latest binding.
 */
package com.classic.adapter

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonAdapterTest {

    @Test
    fun rowsAreBoundThroughOnUpdateAndRecycled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<Int>()
        val items = mutableListOf("a", "b")
        // Each binding writes "position:item" and sets a new click listener for that position on
        // the same text view.
        val adapter = object : CommonAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            override fun onUpdate(helper: BaseAdapterHelper, item: String, position: Int) {
                helper.setText(android.R.id.text1, "$position:$item")
                    .setOnClickListener(android.R.id.text1, View.OnClickListener { clicked.add(position) })
            }
        }
        // the screens refill from the list they built the adapter with
        adapter.clear()
        // The count of 2 checked at the end shows that refilling from the same list does not
        // double the rows.
        adapter.addAll(items)
        val list = ListView(activity)
        list.adapter = adapter

        // With no view to reuse, getView inflates a new row and binds it to position 1.
        val row = adapter.getView(1, null, list)
        assertEquals("1:b", (row as TextView).text.toString())
        // Passing the row back as the view to reuse returns that same view, rebound to position 0.
        val recycled = adapter.getView(0, row, list)
        assertSame(row, recycled)
        assertEquals("0:a", row.text.toString())
        // The listener set by the rebinding replaced the one for position 1, so the click reports
        // 0.
        row.performClick()
        assertEquals(listOf(0), clicked)
        assertEquals(2, adapter.count)
    }
}
