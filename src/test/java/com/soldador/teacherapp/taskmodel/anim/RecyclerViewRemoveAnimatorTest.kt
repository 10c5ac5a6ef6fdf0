/*
 * Runs one remove through RecyclerViewRemoveAnimator on Robolectric's main looper clock. It checks
 * that the animator queues the remove and reports running until the pending animations finish. It
 * then checks that the finished listener fires once and that the row's translation and alpha are
 * back to their defaults, so a recycled view shows normally.
 */
package com.soldador.teacherapp.taskmodel.anim

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecyclerViewRemoveAnimatorTest {

    @Test
    fun removalFinishesAndLeavesTheRowReadyForReuse() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = View(activity)
        // The row is given a 500 by 100 size and the looper is idled before animating, so the view
        // has been laid out.
        activity.setContentView(row, ViewGroup.LayoutParams(500, 100))
        shadowOf(Looper.getMainLooper()).idle()
        val holder = object : RecyclerView.ViewHolder(row) {}
        val animator = RecyclerViewRemoveAnimator()

        // animateRemove returns true because it queued work, and the animator counts as running
        // before runPendingAnimations starts it.
        assertTrue(animator.animateRemove(holder))
        assertTrue(animator.isRunning)
        var finished = 0
        // The callback form of isRunning registers a listener that the finished counter counts.
        animator.isRunning { finished++ }
        animator.runPendingAnimations()
        // One simulated second covers the whole remove animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertFalse(animator.isRunning)
        assertEquals(1, finished)
        assertEquals(0f, row.translationX)
        assertEquals(1f, row.alpha)
    }
}
