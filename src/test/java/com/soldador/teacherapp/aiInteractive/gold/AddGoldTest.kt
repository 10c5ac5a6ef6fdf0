/*
 * Drives the coin-award screen under Robolectric against the stub backend. The setup signs a
 * teacher in, clears the stored send cooldown and serves a list of two labels. pickStudentAndLabel
 * then opens the screen with two students, picks one student and the first label, and waits for
 * the send button to enable. One test serves a successful save and checks the button texts and the
 * exact request body. The other serves a refused save and checks the toast and the reset button.
 * The setup has to run before the helper, because the screen reads the label list from the backend
 * as it loads.
 */
package com.soldador.teacherapp.aiInteractive.gold

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackendRule
import backend.idleUntil
import backend.nextStarted
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.aiInteractive.bean.AllStudentBean
import com.soldador.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** 发放金币: a student and a label picked, the coins sent to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class AddGoldTest {

    @get:Rule
    val backend = StubBackendRule()

    @Before
    fun teacherWithLabels() {
        signInTeacher()
        // SPUtils keeps its preferences across tests: no cooldown left from an earlier send.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "SEND_BTN_ENABLE_TIME_KEY", "0")
        // Two labels are served: id 3 worth 2 coins and id 9 worth 5 coins. The save request is
        // expected to carry id 3 with coin 2.
        backend.write("interactweb/api/label/list.json", "{\"status\":1,\"errorCode\":\"\",\"errorMessage\":\"\",\"body\":{\"usableLabels\":[" +
            "{\"id\":3,\"name\":\"积极发言\",\"coin\":2,\"type\":1},{\"id\":9,\"name\":\"\",\"coin\":5,\"type\":2}]}}")
    }

    /** The screen as AddGoldActivity.start opens it, with one student and the first label picked. */
    private fun pickStudentAndLabel(): AddGoldActivity {
        val students = arrayListOf(AllStudentBean("李明", "", "s1", "", "e1"), AllStudentBean("王芳", "", "s2", "", "e1"))
        // start is called from a plain host activity, which only records the intent it launches.
        // nextStarted fetches that intent, so the students and class c7 reach the screen packed
        // exactly as start packs them.
        AddGoldActivity.start(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), students, "c7")
        val screen = Robolectric.buildActivity(AddGoldActivity::class.java, nextStarted(AddGoldActivity::class.java.name)).setup().get()
        val labels = screen.findViewById<RecyclerView>(R.id.goldItemList)
        // The labels arrive from the backend after the screen is set up, so no row can be clicked
        // until the list has children.
        idleUntil { labels.childCount > 0 }
        // Child 1 of the student list is clicked, and the save request is expected to name userIds
        // [s1], the id of the first bean.
        screen.findViewById<RecyclerView>(R.id.studentList).getChildAt(1).performClick()
        labels.getChildAt(0).performClick()
        // The button enables only after both choices are made, and that can land after the clicks
        // return, so the helper waits for it.
        idleUntil { screen.findViewById<View>(R.id.btnSendGold).isEnabled }
        return screen
    }

    @Test
    fun theCoinsOfTheLabelGoToThePickedStudent() {
        // A successful save has status 1 and body code 1.
        backend.write("interactweb/api/label/save.json", "{\"status\":1,\"errorCode\":\"\",\"errorMessage\":\"\",\"body\":{\"code\":1,\"description\":\"\",\"interactId\":12}}")
        val screen = pickStudentAndLabel()
        assertEquals("+5", screen.findViewById<TextView>(R.id.tv1).text.toString())
        val send = screen.findViewById<TextView>(R.id.btnSendGold)
        // The count in brackets is the 2 coins of the picked label.
        assertEquals("发送金币(2)", send.text.toString())
        send.performClick()
        // After a send the button text switches to the cooldown wording, so the wait keys on that
        // prefix rather than on a fixed delay.
        idleUntil { send.text.startsWith("发放金币") }
        // The cooldown shown is 10 s; the stored enable time is reset in setup so that this text
        // comes from this send alone.
        assertEquals("发放金币（10s后操作）", send.text.toString())
        // The whole request log is the failure message, so a mismatch prints everything the stub
        // received. The body must match exactly, field order included.
        assertTrue(backend.requests(), backend.requests().contains("POST /interactweb/api/label/save " +
            "{\"teacherId\":20001,\"classId\":\"c7\",\"userIds\":[\"s1\"],\"labels\":[{\"id\":3,\"coin\":2}]}"))
    }

    @Test
    fun aRefusedSendIsShownAndClearsTheChoice() {
        // A refusal has status 0, and its errorMessage is the text the screen is expected to
        // toast.
        backend.write("interactweb/api/label/save.json", "{\"status\":0,\"errorCode\":\"500\",\"errorMessage\":\"金币不足\",\"body\":null}")
        val screen = pickStudentAndLabel()
        val send = screen.findViewById<TextView>(R.id.btnSendGold)
        send.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "金币不足" }
        // The toast and the button reset are checked with separate waits, so neither is assumed to
        // come with the other.
        idleUntil { send.text.toString() == "发送金币" }
        assertEquals("发送金币", send.text.toString())
        // The cleared choice leaves the button disabled even though the screen is still open.
        assertFalse(send.isEnabled)
    }
}
