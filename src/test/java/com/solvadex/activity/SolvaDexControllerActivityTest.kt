/*
 * Checks that SolvaDexControllerActivity depends on an IConfigSetting registered through a static
 * setter. With none registered it finishes during create; with one it shows a dialog panel and
 * finishes once that panel is dismissed. The setting lives in static state that tests share, so it
 * is cleared before each test.
 */
package com.solvadex.activity

import android.app.Application
import android.view.View
import base.app.com.soldador.shakeconfigcenter.IConfigSetting
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SolvaDexControllerActivityTest {

    @Before
    fun noConfigSettingRegistered() {
        SolvaDexControllerActivity.setConfigSetting(null)
    }

    @Test
    fun withoutConfigSettingTheScreenCloses() {
        // create() is enough here, because the decision to finish is already made by the end of
        // onCreate.
        val activity = Robolectric.buildActivity(SolvaDexControllerActivity::class.java).create().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun showsTheConfigPanelAndClosesWithIt() {
        // Every member returns a fixed value or does nothing; the test only needs some setting to
        // exist.
        SolvaDexControllerActivity.setConfigSetting(object : IConfigSetting {
            override fun getBuildType() = "release"
            override fun getUploadLogListener() = View.OnClickListener { }
            override fun goToAppTools() = View.OnClickListener { }
            override fun changeBaseUrl(s: String?) {}
            override fun useOnlineH5(checked: Boolean, url: String?) {}
        })
        // setup() runs the activity through resume, and by then the panel is expected to be
        // showing as the latest dialog.
        val activity = Robolectric.buildActivity(SolvaDexControllerActivity::class.java).setup().get()
        val panel = ShadowDialog.getLatestDialog()
        assertTrue(panel.isShowing)
        assertFalse(activity.isFinishing)

        panel.dismiss()
        // Dialog delivers its dismiss listener through a message, so the main looper is drained
        // before the finish check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
