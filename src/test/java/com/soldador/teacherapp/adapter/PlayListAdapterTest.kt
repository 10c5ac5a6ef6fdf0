/*
 * Checks that a group row in the play list adapter, when reused for another group, loses the look
 * of the group it showed before.
 */
package com.soldador.teacherapp.adapter

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.soldador.bean.ChildBean
import com.soldador.bean.ParentBean
import com.soldador.teacherapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayListAdapterTest {

    @Test
    fun groupWithoutUriDropsTheLookOfTheUriGroupItsRowShowedBefore() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val video = ParentBean().apply { content = "导入"; uri = "vid-1" }
        val heading = ParentBean().apply { content = "知识点"; isSelect = true }
        val parentList = listOf(video, heading)
        val childList = listOf(listOf<ChildBean>(), listOf<ChildBean>())
        // built as IjkVideoPresenter builds it: each group mapped to its children
        val adapter = PlayListAdapter(activity, linkedMapOf(video to childList[0], heading to childList[1]), parentList, childList)
        val list = ExpandableListView(activity)

        // Group 0 has a uri, so its row is built fresh first. That same row is then passed back as
        // convertView for group 1, which has no uri and is selected.
        val row = adapter.getGroupView(0, false, null, list)
        adapter.getGroupView(1, false, row, list)
        // After the reuse the text must be white, and rl_parent must have no background.
        assertEquals(Color.WHITE, row.findViewById<TextView>(R.id.tvContent).currentTextColor)
        assertNull(row.findViewById<View>(R.id.rl_parent).background)
    }
}
