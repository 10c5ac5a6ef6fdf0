/*
 * Starts the module launcher and checks that its one button routes to the after-class feedback
 * page with fixed class and lesson ids.
 */
package com.soldador.teacherapp

import backend.screenOf
import backend.withText
import com.soldador.application.WeexApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The developer's module launcher: its one button opens the after-class feedback through the router. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class ModuleStartActivityTest {

    @Test
    fun buttonOpensTheFeedbackPageWithItsLessonIds() {
        val launcher = Robolectric.buildActivity(ModuleStartActivity::class.java).setup().get()
        // withText finds the button by its label in the window's view tree. If it finds nothing,
        // the !! throws a NullPointerException.
        withText(launcher.window.decorView, "进入模块")!!.performClick()
        val opened = shadowOf(launcher).nextStartedActivity
        assertEquals(LessonFeedbackEditActivity::class.java.name, screenOf(opened))
        // Both ids arrive as string extras, not as numbers.
        assertEquals("4657631", opened.getStringExtra("classId"))
        assertEquals("1127341923", opened.getStringExtra("lessonId"))
    }
}
