/*
 * Tests SaveDialog's two constructors with one listener that logs which callback fired. The
 * CORRECT_CANCEL type replaces the tip and the do-not-save texts. The two-argument form keeps the
 * texts from the layout. Each button click maps to exactly one callback.
 */
package com.soldador.view.dialog

import android.app.Activity
import android.app.Application
import android.widget.TextView
import com.soldador.teacherapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaveDialogTest {

    /**
     * JUnit creates a new instance of the class for each test method, so every test starts with an
     * empty call log.
     */
    private val calls = mutableListOf<String>()
    private val listener = object : SaveDialog.ShouldSaveListener {
        override fun onDoNotSave() { calls.add("doNotSave") }
        override fun onSave() { calls.add("save") }
    }

    @Test
    fun cancelTypeShowsItsTextsAndConfirmSaves() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = SaveDialog(activity, SaveDialog.CORRECT_CANCEL, listener)
        dialog.show()

        assertEquals("取消后本次所有操作将丢失. 确认取消吗？", dialog.findViewById<TextView>(R.id.tv_save_tip).text.toString())
        assertEquals("取消", dialog.findViewById<TextView>(R.id.dialog_tv_do_not_save).text.toString())

        // Clicking save calls onSave and also dismisses the dialog.
        dialog.findViewById<TextView>(R.id.dialog_tv_save).performClick()
        assertEquals(listOf("save"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun plainFormKeepsLayoutTextsAndCancelGoesToDoNotSave() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = SaveDialog(activity, listener)
        dialog.show()

        // Without a type, the save button keeps the text from its layout.
        assertEquals("保存", dialog.findViewById<TextView>(R.id.dialog_tv_save).text.toString())
        dialog.findViewById<TextView>(R.id.dialog_tv_do_not_save).performClick()
        assertEquals(listOf("doNotSave"), calls)
    }
}
