/*
 * Binds a two-name list through BaseQuickAdapter with a header and a load-more row. The test
 * checks that rows sit one position below the header and that click callbacks get data positions.
 * It also checks that one load-more request is made, and that after more data and
 * loadMoreEnd(true) the load-more row is gone.
 */
package com.chad.library.adapter.base

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseQuickAdapterTest {

    /**
     * Binds each item upper-cased into the platform's one-line list row.
     */
    private class NameAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(android.R.id.text1, item.uppercase())
        }
    }

    /**
     * The list is laid out by hand at a fixed 480×2000, tall enough that every row gets a view
     * holder.
     */
    private fun layout(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
    }

    @Test
    fun bindsRowsUnderTheHeaderReportsClicksAndAsksForMore() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        activity.setContentView(list)
        val adapter = NameAdapter(mutableListOf("ann", "bob"))
        adapter.bindToRecyclerView(list)
        // The header takes adapter position 0, so data row i sits at adapter position i + 1.
        adapter.addHeaderView(TextView(activity).apply { text = "header" })
        val clicked = mutableListOf<String>()
        // Clicking adapter position 2 reports "bob", data index 1, so the position passed here
        // already has the header taken off.
        adapter.setOnItemClickListener { a, _, position -> clicked.add(a.data[position] as String) }
        var requests = 0
        adapter.setOnLoadMoreListener({ requests++ }, list)
        layout(list)

        // header, two rows, load-more row
        assertEquals(4, list.childCount)
        assertEquals("ANN", (list.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text.toString())
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(listOf("bob"), clicked)

        // Running the main looper lets the load-more request go out; it is made once, not once per
        // layout.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, requests)
        adapter.addData(listOf("cy"))
        // true hides the load-more row, so the count of 4 is the header plus three rows.
        adapter.loadMoreEnd(true)
        layout(list)
        assertEquals(4, adapter.itemCount)
        assertEquals("CY", (list.findViewHolderForAdapterPosition(3)!!.itemView as TextView).text.toString())
    }
}
