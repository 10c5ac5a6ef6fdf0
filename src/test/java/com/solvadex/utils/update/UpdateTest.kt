/*
 * Drives UpdateUtil's version check as MainActivity and SettingActivity run it, against
 * StubBackendRule, which answers checkVersion.do from a JSON file and serves the download files.
 * Before each test, the setup signs in a teacher, marks two tip statuses as read, registers
 * UpdateUtil with the app id, serial number and package name, and grants storage permission.
 * UpdateUtil is one object shared by the whole process, so setup clears its lastShowTime through
 * reflection. Tests find the update dialog by its update button and poll with idleUntil, because
 * the check and the download finish asynchronously.
 */
package com.solvadex.utils.update

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.StubBackendRule
import backend.butterKnifeClicksEnabled
import backend.fileProviderForThisApp
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.main.MainActivity
import com.soldador.teacherapp.mysetting.SettingActivity
import com.soldador.util.SPUtils
import com.solvadex.R
import com.solvadex.base.GSBaseConstants
import com.solvadex.base.bean.WebResourceInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The app's version check on the main screen: the update dialog, the apk download and install, and the H5 bundle update. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class UpdateTest {

    @get:Rule
    val backend = StubBackendRule()

    /**
     * This is a getter, so the application is looked up on each use rather than captured when the
     * test object is built.
     */
    private val app get() = WeexApplication.getApplication()

    @Before
    fun registeredAsTheSplashDoes() {
        butterKnifeClicksEnabled()
        fileProviderForThisApp()
        signInTeacher { currentRole = 2 }
        SPUtils.setAssistTipReadStatus("1")
        SPUtils.setAccountAppealingReadStatus("1")
        // the check is one object per process: no dialog closed earlier today in another test
        UpdateUtil::class.java.getDeclaredField("lastShowTime").apply { isAccessible = true }.set(UpdateUtil.getInstance(), null)
        // Registration happens before any screen is built, since each test's check relies on it.
        UpdateUtil.getInstance().register(Constants.appId.toString(), Constants.SERIAL_NUMBER, app.packageName)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * force becomes isForceUpdate: 0 leaves the close icon visible and 1 hides it. The offered
     * 9.0.0 is expected to be newer than the app.
     */
    private fun newerApp(force: Int) = backend.write("fatestone/version/app/checkVersion.do.json",
        """{"status":1,"body":{"app":{"version":"9.0.0","describe":"修复了作业批改","isForceUpdate":$force,"url":"https://download.example/teacher.apk"}}}""")

    /**
     * Picks the last showing dialog that contains the update button; dialogs without that button,
     * such as the retry prompt, are skipped.
     */
    private fun updateDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btn_update) != null }

    private fun main(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Returns only once the check has been answered and the update dialog is up.
        idleUntil { updateDialog() != null }
        return main
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndInstalled() {
        newerApp(0)
        // This file matches the path of the apk url, and the request log later shows it fetched as
        // GET /teacher.apk.
        backend.write("teacher.apk", "apk")
        val main = main()
        val dialog = updateDialog()!!
        assertEquals("修复了作业批改", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        // The update is not forced, so the close icon is visible.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.iv_close).visibility)
        dialog.findViewById<View>(R.id.btn_update).performClick()
        var install: Intent? = null
        // Each poll pops one started activity, and only an ACTION_VIEW intent is kept as the
        // install; anything else started along the way is discarded.
        idleUntil { (shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.also { install = it }) != null }
        // This is the MIME type of an Android package, which marks the intent as an install
        // request.
        assertEquals("application/vnd.android.package-archive", install?.type)
        assertTrue(backend.requests().contains("GET /teacher.apk"))
    }

    @Test
    fun aForcedUpdateCannotBeClosedAndAFailedDownloadOffersAnotherTry() {
        // No teacher.apk is written, so the download has nothing to fetch and fails.
        newerApp(1)
        main()
        val dialog = updateDialog()!!
        // The close icon is INVISIBLE rather than GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.iv_close).visibility)
        dialog.findViewById<View>(R.id.btn_update).performClick()
        // The retry prompt is a framework AlertDialog, found by its message text.
        idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it is android.app.AlertDialog && it.findViewById<TextView>(android.R.id.message)?.text == "下载失败,是否重新下载?" } }
        val retry = ShadowDialog.getShownDialogs().last { it.isShowing && it is android.app.AlertDialog } as android.app.AlertDialog
        assertEquals("重新下载", retry.getButton(android.app.AlertDialog.BUTTON_POSITIVE).text.toString())
        // There is no negative button text, so the prompt offers only another download.
        assertNull(retry.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).text?.toString()?.takeIf { it.isNotEmpty() })
        retry.dismiss()
    }

    @Test
    fun aClosedOptionalUpdateWaitsADay() {
        newerApp(0)
        main()
        updateDialog()!!.findViewById<View>(R.id.iv_close).performClick()
        idleUntil { updateDialog() == null }
        // Splitting on checkVersion.do gives one more piece than the number of checks made so far;
        // for example, one check gives 2 pieces.
        val asked = backend.requests().split("checkVersion.do").size
        UpdateUtil.getInstance().startCheckUpdate()
        // The second check does reach the backend; only its dialog is held back.
        idleUntil { backend.requests().split("checkVersion.do").size > asked }
        // About half a second of idling (25 rounds of 20 ms) gives the answer time to be handled
        // before the test asserts that no dialog appeared.
        repeat(25) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertNull(updateDialog())
    }

    @Test
    fun aCheckAnsweredAfterItsScreenClosedLetsTheNextOneRun() {
        newerApp(0)
        val closed = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The check starts from the settings screen, which is finished before its answer arrives.
        closed.findViewById<View>(com.soldador.teacherapp.R.id.rlScanNewVersion).performClick()
        closed.finish()
        val status = UpdateUtil::class.java.getDeclaredField("mUpdateStatus").apply { isAccessible = true }
        // The wait ends once mUpdateStatus is no longer 2, so the first check has been dealt with
        // before the second one starts.
        idleUntil { status.getInt(UpdateUtil.getInstance()) != 2 }
        // A second settings screen starts a new check, which has to run even though the first
        // check's screen has closed.
        Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            .findViewById<View>(com.soldador.teacherapp.R.id.rlScanNewVersion).performClick()
        idleUntil { updateDialog() != null }
        // Three pieces mean two checks, one from each settings screen.
        assertEquals(3, backend.requests().split("checkVersion.do").size)
    }

    @Test
    fun aNewerH5BundleIsDownloadedAndUnpacked() {
        // The installed H5 bundle is marked 1.0.0, one step below the 1.0.1 offered below.
        GSBaseConstants.h5InfoBean = WebResourceInfoBean().apply { version = "1.0.0" }
        // The bundle is a one-file zip built in memory.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("index.html")); it.write("<p>作业</p>".toByteArray()); it.closeEntry() }
        }.toByteArray()
        // The zip goes into StubBackendRule's private data folder, reached through reflection, at
        // the h5/prod.zip path that the download url names.
        File((StubBackendRule::class.java.getDeclaredField("data").apply { isAccessible = true }.get(backend) as TemporaryFolder).root, "h5/prod.zip").apply { parentFile.mkdirs(); writeBytes(zip) }
        backend.write("fatestone/version/app/checkVersion.do.json",
            """{"status":1,"body":{"app":{"version":"1.0.0"},"h5":{"version":"1.0.1","url":"https://download.example/h5/prod.zip"}}}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Polls until the bundle version changes; the unpacked file is read only after that.
        idleUntil { GSBaseConstants.h5InfoBean.version == "1.0.1" }
        assertEquals("1.0.1", GSBaseConstants.h5InfoBean.version)
        // The unpacked index.html is expected in the H5 resource directory with the zipped text.
        assertEquals("<p>作业</p>", File(com.solvadex.utils.FileUtil.getH5ResourceDir(), "index.html").readText())
    }
}
