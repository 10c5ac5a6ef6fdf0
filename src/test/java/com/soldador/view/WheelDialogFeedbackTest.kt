/*
 * Checks that WheelDialogFeedback's confirm button passes its callback the SubjectBean last
 * selected by name with setCurrentItem, and that an unknown name keeps the earlier selection.
 */
package com.soldador.view

import android.app.Activity
import android.app.Application
import com.soldador.bean.SubjectBean
import com.soldador.teacherapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WheelDialogFeedbackTest {

    private fun subject(id: Int, name: String) = SubjectBean().apply { this.id = id; this.name = name }

    @Test
    fun confirmHandsOverTheSubjectShownOnTheWheel() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chosen = mutableListOf<SubjectBean>()
        // The distinct ids 1 to 3 let the assertions tell which list entry the callback received.
        val dialog = WheelDialogFeedback({ chosen.add(it) }, activity,
            arrayListOf(subject(1, "数学"), subject(2, "英语"), subject(3, "语文")))

        dialog.setCurrentItem("英语")
        dialog.findViewById<android.view.View>(R.id.btn_wheel_dialog_confirm).performClick()
        assertEquals(2, chosen.single().id)

        // A name not in the list leaves the wheel where it was.
        dialog.setCurrentItem("物理")
        dialog.findViewById<android.view.View>(R.id.btn_wheel_dialog_confirm).performClick()
        // The second click adds another entry, and last() still has id 2 because the unknown name
        // did not move the wheel.
        assertEquals(2, chosen.last().id)
    }
}
