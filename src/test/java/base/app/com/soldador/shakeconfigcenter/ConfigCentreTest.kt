/*
 * Drives the config-centre dialog (MockDialog) that SolvaDexControllerActivity shows, using the
 * app's own settings. The tests check three things. The build-type boxes set Constants.buildType,
 * and the log-upload button reaches the backend's token request. Saving stores the mock server
 * address in the GSConfig preferences and closes the dialog, while saving with the online-H5 box
 * in its opening state sets the static H5 address without storing it. Each test opens a new panel,
 * and StubBackendRule points the app at its backend before each test. A test that changes
 * preferences or Constants statics puts them back, so later tests start from the same values.
 */
package base.app.com.soldador.shakeconfigcenter

import android.content.Intent
import android.view.View
import android.widget.EditText
import backend.StubBackendRule
import backend.idleUntil
import backend.signInTeacher
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.teacherapp.R
import com.soldador.teacherapp.login.LoginActivity
import com.solvadex.activity.SolvaDexControllerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The config centre with the app's own settings (ConfigSettingImpl), as the hidden login account opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class ConfigCentreTest {

    /**
     * before() writes MOCK_SERVER_IP with the backend's free port and turns on mock mode for each
     * test; after() turns it off again.
     */
    @get:Rule
    val backend = StubBackendRule()

    /**
     * Starting the activity shows the panel, and getLatestDialog returns the most recently shown
     * dialog, so the cast fails if anything else was shown after it.
     */
    private fun panel(): MockDialog {
        Robolectric.buildActivity(SolvaDexControllerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SolvaDexControllerActivity::class.java)).setup()
        return ShadowDialog.getLatestDialog() as MockDialog
    }

    @Test
    fun thePanelSwitchesServersSavesTheMockServerAndUploadsTheLog() {
        signInTeacher()
        val panel = panel()
        // Each box sets the build type at once: cbDebug gives "monkey" and cbReleases gives
        // "release".
        panel.findViewById<View>(R.id.cbDebug).performClick()
        assertEquals("monkey", Constants.buildType)
        panel.findViewById<View>(R.id.cbReleases).performClick()
        assertEquals("release", Constants.buildType)

        panel.findViewById<View>(R.id.btnUploadLog).performClick()
        // The token request leaves the main thread, so this polls for up to 10 s; idleUntil
        // returns quietly on timeout, which is why the assertion checks again.
        idleUntil { backend.requests().contains("/api/app/customerFeedBack/getToken") }
        assertTrue(backend.requests().contains("/api/app/customerFeedBack/getToken"))

        // Keeps the address the rule wrote, so the last line can restore it once the save has
        // overwritten it.
        val mock = panel.findViewById<EditText>(R.id.edtMock).text.toString()
        // Port 1 differs from the rule's port, so the stored value can only have come from this
        // field.
        panel.findViewById<EditText>(R.id.edtMock).setText("127.0.0.1:1")
        panel.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("127.0.0.1:1", SharedPreferenceUtil.getInstance().getStringValueFromSP("GSConfig", "MOCK_SERVER_IP", ""))
        assertFalse(panel.isShowing)
        SharedPreferenceUtil.getInstance().setStringDataIntoSP("GSConfig", "MOCK_SERVER_IP", mock)
    }

    @Test
    fun savingWithOnlineH5UncheckedUsesTheStaticUrlAndKeepsItOutOfTheStoredIp() {
        // Snapshots the preferences and the Constants fields that saving changes; storedIp is null
        // when the key was never set, so the finally block deletes the key rather than writing
        // null.
        val prefs = SharedPreferenceUtil.getInstance()
        val storedIp = prefs.getStringValueFromSP("GSConfig", "H5_SERVER_IP", null)
        val storedDebug = prefs.getBooleanValueFromSP("GSConfig", "IS_H5_DEBUG", false)
        val url = Constants.H5FileHttpString
        val debug = Constants.isH5Debug
        try {
            val panel = panel()
            panel.findViewById<EditText>(R.id.edtH5).setText("10.0.0.7")
            panel.findViewById<View>(R.id.cbUseOnlineH5).performClick()
            // The second click returns the box to the state the panel opened it in, with its click
            // handling run both ways.
            panel.findViewById<View>(R.id.cbUseOnlineH5).performClick()
            panel.findViewById<View>(R.id.btnSave).performClick()
            assertEquals("http://h5-static.example/", Constants.H5FileHttpString)
            // Saving sets the static address in Constants, but the stored H5 IP keeps some other
            // value, not the static one.
            assertNotEquals("http://h5-static.example/", prefs.getStringValueFromSP("GSConfig", "H5_SERVER_IP", null))
        } finally {
            if (storedIp == null) prefs.deleteValueInSP("GSConfig", "H5_SERVER_IP")
            else prefs.setStringDataIntoSP("GSConfig", "H5_SERVER_IP", storedIp)
            prefs.setBooleanDataIntoSP("GSConfig", "IS_H5_DEBUG", storedDebug)
            Constants.H5FileHttpString = url
            Constants.isH5Debug = debug
        }
    }

    @Test
    fun inThisReleaseBuildALongPressOnTheLoginPageOpensNoPanel() {
        // Checked first, so a debug configuration fails here instead of passing for the wrong
        // reason.
        assertFalse(Constants.isDebug)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_forget_pwd).performLongClick()
        // All shown dialogs are searched, not just the latest, since the login page may show
        // others.
        assertFalse(ShadowDialog.getShownDialogs().any { it is MockDialog && it.isShowing })
    }
}
