/*
 * Exercises the account appeal: the tip dialog and home-tip pager on MainActivity, the form in
 * AccountAppealingActivity, and AccountAppealingResultActivity. Each test signs in with role 2 and
 * the sample module list. Form tests fill the filling-blank fragment through filledForm, may
 * attach a temporary photo through photo(), and answer the upload chain with storageAnswers. With
 * a photo set, submitting is expected to fetch a storage token and signature, upload, then send
 * appealTrain with the returned key. The tests check the order and bodies in the request log, the
 * toast, the progress HUD and whether the activity finishes.
 */
package com.soldador.teacherapp.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import backend.StubBackendRule
import backend.idleUntil
import backend.nextStarted
import backend.signInTeacher
import com.soldador.application.WeexApplication
import com.soldador.schoolmaster.dialog.AccountAppealingDialog
import com.soldador.teacherapp.R
import com.soldador.teacherapp.main.bean.AppealingStatus
import com.soldador.teacherapp.main.fragment.AccountAppealingFragment
import com.soldador.util.SVProgressHUD
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowToast

/**
 * Account appeal against the backend stand-in: the first-run tip and the home tip on MainActivity,
 * the form (photo first, then the appeal) and the result screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class AccountAppealTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * TemporaryFolder gives each test its own directory, which JUnit deletes afterwards, so the
     * photo file never outlives its test.
     */
    @get:Rule
    val files = TemporaryFolder()

    @Before
    fun assistantAccount() {
        signInTeacher { currentRole = 2 }
        backend.copySample("v1/api/home/moduleList.json")
    }

    /** The appeal form of the screen, filled in as a user would. */
    private fun filledForm(activity: AccountAppealingActivity): AccountAppealingFragment {
        // Page 1 of the pager holds the form, and the idle lets the pager create that fragment
        // before it is looked up. first() throws NoSuchElementException if no fragment has
        // TYPE_FILLING_BLANK.
        activity.findViewById<ViewPager>(R.id.vp_account_appealing).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val form = activity.supportFragmentManager.fragments
            .filterIsInstance<AccountAppealingFragment>().first { it.classType == AccountAppealingFragment.TYPE_FILLING_BLANK }
        val root = form.requireView()
        root.findViewById<EditText>(R.id.etAppealingAccount).setText("13900000000")
        root.findViewById<EditText>(R.id.etAppealingPhone).setText("13800000000")
        root.findViewById<EditText>(R.id.etAppealingReason).setText("号码换了")
        return form
    }

    /** The storage's answers to the picture upload: token, signature and the stored key. */
    private fun storageAnswers() {
        // Three answers in the order they are used: getToken gives the storage token; signature
        // gives the upload address, the file field name and the key form field; upload.json
        // answers the upload itself with the same key appeal/1.jpg.
        backend.write("api/app/customerFeedBack/getToken.json",
            "{\"status\":1,\"body\":{\"bussinessKey\":\"TEACHER\",\"token\":\"storage-token\"}}")
        backend.write("api/upload/post/signature.json", "{\"body\":[{\"uploadInfo\":{\"fileKey\":\"file\"," +
            "\"url\":\"https://storage.uploads.example/upload\",\"bodyArrs\":[{\"key\":\"key\",\"value\":\"appeal/1.jpg\"}]}}]}")
        backend.write("upload.json", "{\"body\":{\"key\":\"appeal/1.jpg\"}}")
    }

    /** The picture the album picker would hand back. */
    private fun photo() = files.newFile("photo.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path

    @Test
    fun mainShowsTheTipOnceAndTheHomeTipOpensTheAppeal() {
        // tipType "0" with tipStatus "0" is the unread appeal tip. The training status supplies
        // the URL that the home tip is expected to pass on as EXTRA_URL.
        backend.write("v1/api/home/getHomeTips.json",
            "{\"status\":1,\"body\":[{\"tipType\":\"0\",\"tipStatus\":\"0\",\"tipTitle\":\"账号申诉\"}]}")
        backend.write("api/train/getTrainStatus.json",
            "{\"status\":1,\"body\":{\"trainStatus\":\"0\",\"trainingUrl\":\"https://training.example/sign\"}}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { main.supportFragmentManager.fragments.any { it is AccountAppealingDialog } }
        val tip = main.supportFragmentManager.fragments.first { it is AccountAppealingDialog } as AccountAppealingDialog
        // Clicking tvRecognize on the tip stores read status "1", the value the other tests set in
        // advance to keep this tip away.
        tip.dialog!!.findViewById<View>(R.id.tvRecognize).performClick()
        assertEquals("1", com.soldador.util.SPUtils.getAccountAppealingReadStatus())

        idleUntil { (main.findViewById<ViewPager>(R.id.viewPager_planner)?.childCount ?: 0) > 0 }
        // The pager's first child is the home tip; its click carries the training URL into
        // AccountAppealingActivity.
        main.findViewById<ViewPager>(R.id.viewPager_planner).getChildAt(0).performClick()
        val started = nextStarted(AccountAppealingActivity::class.java.name)
        assertEquals("https://training.example/sign", started?.getStringExtra(AccountAppealingFragment.EXTRA_URL))
    }

    @Test
    fun appealUploadsThePhotoFirstThenSendsItsKey() {
        storageAnswers()
        backend.write("api/train/appealTrain.json", "{\"status\":1,\"body\":{\"appealStatus\":\"2\"}}")
        val activity = Robolectric.buildActivity(AccountAppealingActivity::class.java).setup().get()
        val form = filledForm(activity)
        // Setting imgPath directly takes the place of the album result. A non-empty path is what
        // makes the upload run before the appeal.
        form.imgPath = photo()
        form.requireView().findViewById<TextView>(R.id.tvAccountAppealing).performClick()

        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val requests = backend.requests()
        // Both positions come from indexOf on the log text. A missing request would give -1, so
        // this order check holds only because both requests are present.
        assertTrue(requests.indexOf("/api/upload/post/signature") < requests.indexOf("/api/train/appealTrain"))
        // the key the storage answered goes out with the appeal
        assertTrue(requests.contains("\"pictureKey\":\"appeal\\/1.jpg\""))
    }

    @Test
    fun aDeletedPhotoIsNotSentWithTheAppeal() {
        // There is no storageAnswers here: with the photo deleted, no getToken request may be
        // sent, and pictureKey goes out empty.
        backend.write("api/train/appealTrain.json", "{\"status\":1,\"body\":{\"appealStatus\":\"2\"}}")
        val activity = Robolectric.buildActivity(AccountAppealingActivity::class.java).setup().get()
        val form = filledForm(activity)
        form.imgPath = photo()
        // iv_delete clears the photo set just above, before the submit.
        form.requireView().findViewById<View>(R.id.iv_delete).performClick()
        form.requireView().findViewById<TextView>(R.id.tvAccountAppealing).performClick()

        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertFalse(backend.requests().contains("getToken"))
        assertTrue(backend.requests().contains("\"pictureKey\":\"\""))
    }

    @Test
    fun appealFailingAfterTheUploadTakesTheSpinnerDown() {
        storageAnswers()
        // no appeal answer: the stand-in answers 404
        val activity = Robolectric.buildActivity(AccountAppealingActivity::class.java).setup().get()
        val form = filledForm(activity)
        form.imgPath = photo()
        form.requireView().findViewById<TextView>(R.id.tvAccountAppealing).performClick()

        // Waits for both the appeal request and the error toast. The progress HUD shown during the
        // upload must be hidden once the appeal fails.
        idleUntil { backend.requests().contains("/api/train/appealTrain") && ShadowToast.getTextOfLatestToast() == "网络错误" }
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast())
        assertFalse(SVProgressHUD.isShowing(activity))
    }

    @Test
    fun infoPageStaysWhenTheScreenIsRecreated() {
        // recreate() destroys and rebuilds the activity as a configuration change would; tv_info
        // must still be found in the rebuilt view tree.
        val activity = Robolectric.buildActivity(AccountAppealingActivity::class.java).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.findViewById<View>(R.id.tv_info))
    }

    @Test
    fun failedAppealOffersANewOne() {
        // trainStatus "3" with a failure reason makes the failed-result case. The bean goes in as
        // an extra under EXTRA_STATUS_BEAN, and its reason must appear in tvResultReason.
        val status = AppealingStatus().apply {
            trainStatus = "3"
            appealFailReason = "号码不符"
            trainingUrl = "https://training.example/sign"
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), AccountAppealingResultActivity::class.java)
            .putExtra(AccountAppealingResultActivity.EXTRA_STATUS_BEAN, status)
        val result = Robolectric.buildActivity(AccountAppealingResultActivity::class.java, intent).setup().get()
        assertTrue(result.findViewById<TextView>(R.id.tvResultReason).text.contains("号码不符"))
        // The retry button starts a new AccountAppealingActivity and finishes the result screen.
        result.findViewById<TextView>(R.id.tvAccountAppealing).performClick()
        assertEquals(AccountAppealingActivity::class.java.name, shadowOf(result).nextStartedActivity.component?.className)
        assertTrue(result.isFinishing)
    }

    @Test
    fun cooperationExpiryTipGoesOnceItIsRead() {
        // tipType "1" is the cooperation-expiry tip; its tipContent is expected verbatim as the
        // notice screen's reason text.
        backend.write("v1/api/home/getHomeTips.json", "{\"status\":1,\"body\":[{\"tipType\":\"1\",\"tipStatus\":\"0\"," +
            "\"tipTitle\":\"合作即将到期\",\"tipContent\":\"合作将于月底到期\"}]}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { (main.findViewById<ViewPager>(R.id.viewPager_planner)?.childCount ?: 0) > 0 }
        main.findViewById<ViewPager>(R.id.viewPager_planner).getChildAt(0).performClick()
        val started = nextStarted(DoubleTeacherExpiredActivity::class.java.name)

        val notice = Robolectric.buildActivity(DoubleTeacherExpiredActivity::class.java, started).setup().get()
        assertEquals("合作将于月底到期", notice.findViewById<TextView>(R.id.tvResultReason).text.toString())
        // Closing the notice finishes it and stores "1" as its read status through SPUtils.
        notice.findViewById<TextView>(R.id.tvAccountAppealing).performClick()
        assertTrue(notice.isFinishing)
        assertEquals("1", com.soldador.util.SPUtils.getDTExpired0ReadStatus())
        // the home tips are fetched again and the read notice is left out
        val pager = main.findViewById<ViewPager>(R.id.viewPager_planner)
        idleUntil { pager.adapter?.count == 0 }
        assertEquals(0, pager.adapter?.count)
    }
}
