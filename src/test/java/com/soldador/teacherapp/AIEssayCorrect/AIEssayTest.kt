/*
 * Each test writes canned JSON answers into the stub backend, keyed by API path. It opens a screen
 * as a signed-in teacher, performs the clicks, and idles until the screen reacts. It then checks
 * views, toasts, the recorded requests and the next activity started. photo copies a drawable into
 * a temporary file. uploadPage opens the upload screen with that file already picked, and
 * answerUpload answers the upload chain. form opens the essay form with two recognised pages, and
 * chooseClassAndStudent confirms both wheels. Tests that submit must first pass the form's checks.
 */
package com.soldador.teacherapp.AIEssayCorrect

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.StubBackendRule
import backend.idleUntil
import backend.nextStarted
import backend.openLink
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.AIEssayCorrect.bean.ScanResultBean
import com.soldador.teacherapp.R
import com.soldador.teacherapp.hy.SecondDegradeActivity
import com.soldador.view.WheelDialogAIEssay
import com.soldador.view.WheelDialogAIEssayStudent
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * AI作文批改 (ast://aiEssayCorrect): the entry with its remaining count and photo picker, the photo
 * upload and recognition, and the form that submits the essay; pictures decode as on a device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AIEssayTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * TemporaryFolder deletes the picture files after each test.
     */
    @get:Rule
    val files = TemporaryFolder()

    /**
     * Runs before every test, so each screen opens with a teacher session in place.
     */
    @Before
    fun teacher() = signInTeacher()

    /** A real picture, as the camera or the gallery would give. */
    private fun photo() = files.newFile("essay.png").apply { writeBytes(File("src/main/res/drawable/answer_good_bg.png").readBytes()) }

    @Test
    fun entryShowsTheCountAndAPickedPhotoOpensTheUpload() {
        backend.write("api/compositionCorrect/home.json", "{\"status\":1,\"body\":{\"number\":\"12\"}}")
        val entry = openLink("ast://aiEssayCorrect?", AIEssayEntryActivity::class.java).get()
        val remain = entry.findViewById<TextView>(R.id.tv_remain_time)
        // The count arrives after an asynchronous call, so the test waits for the label text
        // before reading it.
        idleUntil { remain.text.isNotEmpty() }
        assertEquals("机构剩余批改次数为12次", remain.text.toString())

        entry.findViewById<View>(R.id.iv_ai_essay_go).performClick()
        // Idling lets the click add the Album picker fragment that the next step looks up.
        shadowOf(Looper.getMainLooper()).idle()
        val photo = photo()
        // Hands the picker's result straight to its fragment, with request code 1 and the file's
        // URI as the chosen image.
        entry.supportFragmentManager.fragments.filterIsInstance<Album.PickFragment>().first()
            .onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Builds the upload screen from the intent the entry screen started, so that screen gets
        // the extras it was really given.
        val upload = Robolectric.buildActivity(UploadEssayPicActivity::class.java, nextStarted(UploadEssayPicActivity::class.java.name)).setup().get()
        // The scan button counts the pictures, and here there is one.
        assertEquals("去识别(1)", upload.findViewById<TextView>(R.id.tv_go_scan).text.toString())
    }

    @Test
    fun noCorrectionsLeftOpensNoPicker() {
        // A remaining count of "0" should stop the picker from opening.
        backend.write("api/compositionCorrect/home.json", "{\"status\":1,\"body\":{\"number\":\"0\"}}")
        val entry = openLink("ast://aiEssayCorrect?", AIEssayEntryActivity::class.java).get()
        idleUntil { entry.findViewById<TextView>(R.id.tv_remain_time).text.isNotEmpty() }
        entry.findViewById<View>(R.id.iv_ai_essay_go).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("当前可用次数为0", ShadowToast.getTextOfLatestToast())
        // No picker fragment should have been added.
        assertTrue(entry.supportFragmentManager.fragments.filterIsInstance<Album.PickFragment>().isEmpty())
    }

    private fun uploadPage(): UploadEssayPicActivity {
        val picked = AlbumFile().also {
            // The path is set by reflection through the declared setPath method.
            AlbumFile::class.java.getDeclaredMethod("setPath", String::class.java).apply { isAccessible = true }.invoke(it, photo().path)
        }
        // The upload screen reads the picked files from the "DATA" extra, here a list of one file.
        val intent = Intent(RuntimeEnvironment.getApplication(), UploadEssayPicActivity::class.java).putExtra("DATA", arrayListOf(picked))
        return Robolectric.buildActivity(UploadEssayPicActivity::class.java, intent).setup().get()
    }

    private fun answerUpload() {
        // Answers the three steps of the upload in order: the storage token, then the signature
        // that gives the upload URL and the form field "key", then the storage reply with the
        // stored file's key and URL.
        backend.write("api/app/customerFeedBack/getToken.json", "{\"status\":1,\"body\":{\"bussinessKey\":\"TEACHER\",\"token\":\"storage-token\"}}")
        backend.write("api/upload/post/signature.json", "{\"body\":[{\"uploadInfo\":{\"fileKey\":\"file\"," +
            "\"url\":\"https://storage.uploads.example/upload\",\"bodyArrs\":[{\"key\":\"key\",\"value\":\"essay/1.jpg\"}]}}]}")
        backend.write("upload.json", "{\"body\":{\"key\":\"essay/1.jpg\",\"url\":\"https://storage.uploads.example/essay/1.jpg\"}}")
    }

    @Test
    fun uploadedPhotoIsRecognisedAndOpensTheForm() {
        answerUpload()
        backend.write("api/compositionCorrect/scan.json", "{\"status\":1,\"body\":{\"title\":\"我的妈妈\",\"content\":\"妈妈是医生。\"}}")
        val upload = uploadPage()
        upload.findViewById<View>(R.id.tv_go_scan).performClick()
        var started: Intent? = null
        // Polls the next started activity inside the wait, so that the intent is captured the
        // moment the form opens.
        idleUntil { started = shadowOf(upload).nextStartedActivity; started != null }
        // The scan call sends the uploaded file's URL, URL-encoded, as its "url" parameter.
        assertTrue(backend.requests().contains("/api/compositionCorrect/scan url=https%3A%2F%2Fstorage.uploads.example%2Fessay%2F1.jpg"))
        @Suppress("UNCHECKED_CAST")
        val results = started!!.getSerializableExtra("scanResultList") as HashMap<Int, ScanResultBean>
        assertEquals("妈妈是医生。", results[0]!!.content)
        // The loading dialog must be closed once recognition has finished.
        assertFalse(upload.loadingDialog!!.isShowing)
    }

    @Test
    fun unansweredScanOpensNoForm() {
        // scan.json is not written, so the scan call fails, and its message is what the toast
        // shows.
        answerUpload()
        val upload = uploadPage()
        upload.findViewById<View>(R.id.tv_go_scan).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Not Found" }
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast())
        assertTrue(upload.scanResultList.isEmpty())
        // A failed scan leaves the result map empty and opens no form.
        assertEquals(null, shadowOf(upload).nextStartedActivity)
    }

    private fun form(): AIEssayInfoActivity {
        // The modify answer gives a full mark of 40, two classes, two students and one essay type.
        // The form's wheels and its score field are filled from it.
        backend.write("api/compositionCorrect/modify.json", "{\"status\":1,\"body\":{\"teacherSetUpScore\":\"40\",\"classList\":[" +
            "{\"classId\":\"301\",\"className\":\"语文A班\"},{\"classId\":\"302\",\"className\":\"语文B班\"}],\"studentList\":[" +
            "{\"studentId\":\"7001\",\"studentName\":\"李小明\"},{\"studentId\":\"7002\",\"studentName\":\"张小红\"}],\"compositionTypeList\":[" +
            "{\"compositionTypeId\":\"1\",\"compositionTypeName\":\"记叙文\"}]}}")
        // The form takes the title from the first page and joins the contents in index order,
        // giving "妈妈是医生。她很忙。".
        val results = hashMapOf(0 to ScanResultBean().apply { title = "我的妈妈"; content = "妈妈是医生。" },
            1 to ScanResultBean().apply { content = "她很忙。" })
        val intent = Intent(RuntimeEnvironment.getApplication(), AIEssayInfoActivity::class.java).putExtra("scanResultList", results)
        val activity = Robolectric.buildActivity(AIEssayInfoActivity::class.java, intent).setup().get()
        // The form is ready once the score field shows the value from the modify answer.
        idleUntil { activity.findViewById<EditText>(R.id.et_essay_score_setting).text.isNotEmpty() }
        return activity
    }

    /** The class wheel, opening on its second class, then the student wheel once that class's students came. */
    private fun chooseClassAndStudent(activity: AIEssayInfoActivity) {
        activity.findViewById<View>(R.id.et_essay_class).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is WheelDialogAIEssay)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_wheel_dialog_confirm).performClick()
        // The student field is clicked again until the student wheel appears, because the students
        // arrive through a second modify call after the class is chosen.
        idleUntil {
            activity.findViewById<View>(R.id.et_essay_student_name).performClick()
            ShadowDialog.getLatestDialog() is WheelDialogAIEssayStudent
        }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_wheel_dialog_confirm).performClick()
    }

    @Test
    fun filledFormSubmitsTheEssayAndOpensItsResult() {
        backend.write("api/compositionCorrect/correct.json", "{\"status\":1,\"body\":{\"cid\":\"9001\"}}")
        val activity = form()
        // Before any class is chosen, the form asks for its data with classId=-1.
        assertTrue(backend.requests().contains("/api/compositionCorrect/modify classId=-1"))
        assertEquals("我的妈妈", activity.findViewById<EditText>(R.id.et_essay_title).text.toString())
        assertEquals("妈妈是医生。她很忙。", activity.findViewById<EditText>(R.id.et_essay_content).text.toString())
        // Submit stays disabled until a class and a student are chosen.
        assertFalse(activity.findViewById<View>(R.id.tv_ai_essay_correct).isEnabled)

        chooseClassAndStudent(activity)
        // Confirming the class wheel on its second entry fetches data again for class 302.
        assertTrue(backend.requests().contains("/api/compositionCorrect/modify classId=302"))
        assertEquals("语文B班", activity.findViewById<TextView>(R.id.et_essay_class).text.toString())
        assertTrue(activity.findViewById<View>(R.id.tv_ai_essay_correct).isEnabled)

        activity.findViewById<View>(R.id.tv_ai_essay_correct).performClick()
        var started: Intent? = null
        idleUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        val sent = backend.requests()
        // The correct request carries the chosen class, the second student, the essay type id and
        // the full mark from the modify answer.
        assertTrue(sent.contains("\"classId\":\"302\""))
        assertTrue(sent.contains("\"studentId\":\"7002\""))
        assertTrue(sent.contains("\"articleType\":\"1\""))
        assertTrue(sent.contains("\"setUpScore\":\"40\""))
        // A successful correction opens the result page with the returned cid as "cId", and the
        // form finishes.
        assertEquals(SecondDegradeActivity::class.java.name, started!!.component!!.className)
        assertTrue(started!!.getStringExtra("url")!!.endsWith("aiZuowenCorrectionResults.web.js"))
        assertTrue(started!!.getStringExtra("data")!!.contains("\"cId\":\"9001\""))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun formRefusesAMissingClassOrAScoreOutOfRange() {
        val activity = form()
        val submit = activity.findViewById<View>(R.id.tv_ai_essay_correct)
        // Submitting with no class chosen is refused with a toast before any request is sent.
        submit.performClick()
        assertEquals("未选择班级", ShadowToast.getTextOfLatestToast())

        chooseClassAndStudent(activity)
        // A full mark of 120 is set after the class and student are chosen, so only the score
        // check can refuse it.
        activity.findViewById<EditText>(R.id.et_essay_score_setting).setText("120")
        // past the button's 1 s double-tap guard
        Thread.sleep(1100)
        submit.performClick()
        assertEquals("满分设置有误", ShadowToast.getTextOfLatestToast())
        // Neither refusal may reach the correct endpoint.
        assertFalse(backend.requests().contains("/api/compositionCorrect/correct"))
    }
}
