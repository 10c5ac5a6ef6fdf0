/*
 * Opens CommunicationEditActivity with the extras its callers pass and checks the rules for each
 * record type. A daily record uploads its picture before saving. Short text and a refused save
 * both keep the editor open, and leaving with text asks first. A renewal sends the chosen
 * intention and reasons as an update. The exam form clamps or refuses bad scores. A first
 * communication needs both star ratings. Each test gives the stub backend only the answers its
 * path needs, so any unexpected call shows up in the recorded requests.
 */
package com.soldador.teacherapp.HomeSchoolCommunication

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StubBackendRule
import backend.answerUpload
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.yanzhenjie.album.Album
import com.soldador.teacherapp.HomeSchoolCommunication.controller.CommunicationViewDaily
import com.soldador.teacherapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The communication editor as the record-type sheet and the renewal button open it: a daily record
 * with a picture, the rules that hold it back, the leave prompt, and a renewal record.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class CommunicationEditTest {

    @get:Rule
    val backend = StubBackendRule()

    @get:Rule
    val files = TemporaryFolder()

    @Before
    fun teacher() = signInTeacher()

    /**
     * At 58 characters this is above the 50-character minimum that the short-text test runs into.
     */
    private val daily = "孩子本周按时完成全部作业，课堂上积极举手发言，计算题正确率明显提高，但应用题审题还不够仔细，请家长每天陪孩子读两道题。"

    /** The extras CreateAdapter (type 2, 日常沟通) or the renewal button (type 5) put. */
    private fun open(type: Int, title: String, renewType: String? = null): CommunicationEditActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CommunicationEditActivity::class.java)
            .putExtra("EXTRA_TITLE", title).putExtra("EXTRA_TYPE", type).putExtra("EXTRA_CLASSID", "31")
            .putExtra("student_name", "小明").putExtra("studentId", "41").putExtra("teacherId", "20001")
            .putExtra("renewType", renewType).putExtra("recordId", "9")
        // The class, student, teacher and record ids are the same for every test, and only the
        // type, title and renewType change.
        return Robolectric.buildActivity(CommunicationEditActivity::class.java, intent).setup().get()
    }

    private fun submit(activity: CommunicationEditActivity) = activity.findViewById<Button>(R.id.btn_communication_submit)

    @Test
    fun dailyRecordUploadsItsPictureThenSaves() {
        // Answers the upload chain so that the stored picture gets the key "parent/1.jpg".
        backend.answerUpload("parent/1.jpg")
        backend.write("api/teacherParent/save.json", "{\"status\":1,\"body\":{}}")
        val activity = open(CommunicationEditActivity.TYPE_DAILY, "日常沟通")
        assertEquals("日常沟通", activity.findViewById<TextView>(R.id.tv_title_text).text.toString())
        // Submit stays disabled until a contact way is chosen and text is entered.
        assertFalse(submit(activity).isEnabled)
        activity.findViewById<TextView>(R.id.tv_communication_phone).performClick()
        activity.findViewById<EditText>(R.id.ets_communication).setText(daily)
        assertTrue(submit(activity).isEnabled)
        // the add tile opens the system picker, which hands back one picture
        activity.findViewById<RecyclerView>(R.id.rv_daily_communication_pics).getChildAt(0)
            .findViewById<View>(R.id.iv_pic_short).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The 64 bytes are not a real image, which is enough for this path, since the picture is
        // only uploaded.
        val photo = files.newFile("photo.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        activity.supportFragmentManager.fragments.filterIsInstance<Album.PickFragment>().first()
            .onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The list holds the add tile as well, so one picked picture makes the size 2, with the
        // picture first.
        val pictures = (activity.communicationView as CommunicationViewDaily).picList
        idleUntil { pictures.size == 2 }
        assertEquals(photo.path, pictures[0].picPath)
        submit(activity).performClick()

        idleUntil { activity.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        val requests = backend.requests()
        // The picture's signature call must come before the save.
        assertTrue(requests.indexOf("/api/upload/post/signature") < requests.indexOf("/api/teacherParent/save"))
        // Choosing the phone option sends "communicatePath" as "1".
        assertTrue(requests.contains("\"communicatePath\":\"1\""))
        // The slash in the key is escaped in the JSON body that was sent.
        assertTrue(requests.contains("\"key\":\"parent\\/1.jpg\""))
    }

    @Test
    fun shortTextOrARefusedSaveKeepsTheEditorOpen() {
        // The save is refused with status 0, and the editor is expected to toast the errorMessage.
        backend.write("api/teacherParent/save.json", "{\"status\":0,\"errorCode\":\"500\",\"errorMessage\":\"记录已存在\"}")
        val activity = open(CommunicationEditActivity.TYPE_DAILY, "日常沟通")
        activity.findViewById<TextView>(R.id.tv_communication_wechat).performClick()
        activity.findViewById<EditText>(R.id.ets_communication).setText("作业完成得不错")
        submit(activity).performClick()
        // Short text is refused on the device, so no save request goes out.
        assertEquals("沟通记录不少于50字~", ShadowToast.getTextOfLatestToast())
        assertFalse(backend.requests().contains("/api/teacherParent/save"))

        activity.findViewById<EditText>(R.id.ets_communication).setText(daily)
        // past the button's 3 s double-tap guard
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS)
        submit(activity).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "记录已存在" }
        assertEquals("记录已存在", ShadowToast.getTextOfLatestToast())
        // After a refused save the editor stays open.
        assertFalse(activity.isFinishing)

        // leaving with text asks first
        activity.onBackPressed()
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is CommunicationSaveDialog && prompt.isShowing)
        // Choosing the save option in the prompt closes the editor.
        prompt.findViewById<TextView>(R.id.dialog_tv_save).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun renewalSendsTheChosenIntentionAsAnUpdate() {
        // goRenew lists two intentions and renewList one reason. With renewType "2" the editor
        // loads both and sends an update instead of a save.
        backend.write("api/teacherParent/goRenew.json", "{\"status\":1,\"body\":{\"remark\":\"\",\"intendList\":" +
            "[{\"id\":2,\"content\":\"意愿强\",\"choose\":0},{\"id\":5,\"content\":\"无意愿\",\"choose\":0}]}}")
        backend.write("api/teacherParent/renewList.json", "{\"status\":1,\"body\":{\"reasonList\":[{\"id\":7,\"content\":\"时间冲突\"}]}}")
        backend.write("api/teacherParent/update.json", "{\"status\":1,\"body\":{}}")
        val activity = open(CommunicationEditActivity.TYPE_RENEW, "续报沟通", "2")
        val intentions = activity.findViewById<RecyclerView>(R.id.rv_renew_intention)
        idleUntil { intentions.childCount == 2 }
        // The second intention has id 5, which the update must carry as "intend".
        intentions.getChildAt(1).findViewById<TextView>(R.id.tv_communication_renew).performClick()
        val reasons = activity.findViewById<RecyclerView>(R.id.rv_renew_reason)
        idleUntil { reasons.childCount == 1 }
        reasons.getChildAt(0).findViewById<TextView>(R.id.tv_communication_renew).performClick()
        assertTrue(submit(activity).isEnabled)
        submit(activity).performClick()

        idleUntil { activity.isFinishing }
        val requests = backend.requests()
        assertTrue(requests.contains("/api/teacherParent/update"))
        assertTrue(requests.contains("\"intend\":\"5\""))
        // The chosen reason ids are sent with a trailing comma, so one reason, 7, becomes "7,".
        assertTrue(requests.contains("\"reason\":\"7,\""))
    }

    @Test
    fun examFormHoldsBackAScoreAboveThePaperAndClampsIt() {
        val activity = open(CommunicationEditActivity.TYPE_FINAL, "期末沟通")
        assertEquals("期末沟通", activity.findViewById<TextView>(R.id.tv_title_text).text.toString())
        activity.findViewById<TextView>(R.id.tv_communication_facetoface).performClick()
        activity.findViewById<EditText>(R.id.ets_communication).setText(daily)
        val paper = activity.findViewById<EditText>(R.id.et_paper_score)
        // A paper score of 350 is clamped to 300 as it is typed.
        paper.setText("350")
        assertEquals("300", paper.text.toString())
        paper.setText("100")
        activity.findViewById<EditText>(R.id.et_student_score).setText("98.55")
        // "98.55" is refused as a whole, which leaves the field empty.
        assertEquals("", activity.findViewById<EditText>(R.id.et_student_score).text.toString())
        // A student score of 120 is higher than the paper's 100. Submit is still enabled, but the
        // click is refused with a toast and no save is sent.
        activity.findViewById<EditText>(R.id.et_student_score).setText("120")
        assertTrue(submit(activity).isEnabled)
        submit(activity).performClick()
        assertEquals("成绩填写有误~", ShadowToast.getTextOfLatestToast())
        assertFalse(backend.requests().contains("/api/teacherParent/save"))
    }

    @Test
    fun examFormHoldsBackAPaperScoreThatIsNoNumber() {
        val activity = open(CommunicationEditActivity.TYPE_FINAL, "期末沟通")
        activity.findViewById<TextView>(R.id.tv_communication_facetoface).performClick()
        activity.findViewById<EditText>(R.id.ets_communication).setText(daily)
        // A lone "." gets into the paper field but is not a number, so submit refuses it.
        activity.findViewById<EditText>(R.id.et_paper_score).setText(".")
        activity.findViewById<EditText>(R.id.et_student_score).setText("90")
        assertTrue(submit(activity).isEnabled)
        submit(activity).performClick()
        assertEquals("成绩填写有误~", ShadowToast.getTextOfLatestToast())
        assertFalse(backend.requests().contains("/api/teacherParent/save"))
    }

    @Test
    fun firstCommunicationNeedsBothRatings() {
        val activity = open(CommunicationEditActivity.TYPE_FIRST, "首次沟通")
        activity.findViewById<TextView>(R.id.tv_communication_phone).performClick()
        activity.findViewById<EditText>(R.id.ets_communication).setText(daily)
        // With text and a contact way filled in, a first communication still needs both ratings.
        assertFalse(submit(activity).isEnabled)
        val recognition = activity.findViewById<ViewGroup>(R.id.ll_star_communication_recognition)
        // The fourth star of the recognition row is clicked, and its label, the row's sixth child,
        // shows the matching word.
        recognition.getChildAt(3).performClick()
        assertEquals("认可", (recognition.getChildAt(5) as TextView).text.toString())
        assertFalse(submit(activity).isEnabled)
        // Once a satisfaction star is chosen as well, submit becomes enabled.
        activity.findViewById<ViewGroup>(R.id.ll_star_communication_satisfaction).getChildAt(4).performClick()
        assertTrue(submit(activity).isEnabled)
    }
}
