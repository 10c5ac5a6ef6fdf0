/*
 * Checks, with views measured and laid out by hand under Robolectric, that HeaderScrollView takes
 * nested pre-scrolls from its current scrollable page until the header has scrolled away, and then
 * passes them on. The container and listener are set first. Measure and layout come before any
 * scroll, so the page's height and the 300px range exist when onNestedPreScroll runs.
 */
package com.soldador.teacherapp.main.view

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeaderScrollViewTest {

    @Test
    fun upwardScrollInThePageHidesTheHeaderFirst() {
        // The activity only supplies a context; none of these views are put into it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val scrollView = HeaderScrollView(activity)
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // This 300px view plays the header, and its height is the whole distance the outer view
        // can scroll.
        content.addView(View(activity), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300))
        val page = FrameLayout(activity)
        // MATCH_PARENT is expected to come out as the scroll view's full 1000px, not the 700px
        // left below the header, as asserted further down.
        content.addView(page, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        scrollView.addView(content)
        val reported = mutableListOf<Int>()
        scrollView.setCurrentScrollableContainer { page }
        // Keeps every scrollY the view reports, so the last one can be checked against scrollY
        // after each scroll.
        scrollView.setOnScrollListener { scrollY, _ -> reported.add(scrollY) }
        // These exact specs fix the 1000px viewport that the range is taken from: 1300 - 1000 =
        // 300.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        scrollView.layout(0, 0, 500, 1000)

        // The page is sized to the view, so 1300px of content in a 1000px view: the header can
        // scroll 300px away.
        assertEquals(1000, page.measuredHeight)
        // Index 0 is x and index 1 is y; the parent writes into it how much it took.
        val consumed = IntArray(2)
        scrollView.onNestedPreScroll(page, 0, 120, consumed, ViewCompat.TYPE_TOUCH)
        assertEquals(120, consumed[1])
        assertEquals(120, scrollView.scrollY)
        assertEquals(120, reported.last())

        // Only the rest of the header is taken; the page keeps the remainder.
        val consumed2 = IntArray(2)
        scrollView.onNestedPreScroll(page, 0, 400, consumed2, ViewCompat.TYPE_TOUCH)
        // Worked: 300 - 120 = 180 is taken, 400 - 180 = 220 stays with the page, and scrollY stops
        // at the 300 limit.
        assertEquals(180, consumed2[1])
        assertEquals(300, scrollView.scrollY)

        // With the header gone the page scrolls on its own.
        val consumed3 = IntArray(2)
        scrollView.onNestedPreScroll(page, 0, 50, consumed3, ViewCompat.TYPE_TOUCH)
        assertEquals(0, consumed3[1])
        assertEquals(300, scrollView.scrollY)
    }
}
