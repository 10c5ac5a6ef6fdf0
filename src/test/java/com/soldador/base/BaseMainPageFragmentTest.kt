/*
 * Each test hosts the fragment in a bare FragmentActivity, passes the page URL as its url
 * argument, and reads back the container view. The online test waits for a render container, then
 * checks the static HTML file written to the files folder for the script name and the signed-in
 * teacher's id. The offline test removes the active network, then restores it before tapping the
 * error view.
 */
package com.soldador.base

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import backend.idleUntil
import backend.signInTeacher
import backend.withText
import com.soldador.application.Constants
import com.soldador.application.WeexApplication
import com.soldador.schoolmaster.ui.data.DataDetailFragment
import com.soldador.teacherapp.R
import com.taobao.weex.RenderContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * A tab's page fragment (the master data tab's DataDetailFragment) rendering its H5 page into its
 * container, and the error view it shows offline, whose tap loads the page again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class BaseMainPageFragmentTest {

    /**
     * commitNow makes the fragment's view exist on return, so the container can be looked up at
     * once.
     */
    private fun tabWith(url: String): ViewGroup {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = DataDetailFragment().apply { arguments = Bundle().apply { putString("url", url) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return tab.view!!.findViewById(R.id.container)
    }

    @Test
    fun tabRendersItsPageIntoTheContainer() {
        signInTeacher()
        val container = tabWith(Constants.H5FileHttpString + "masterData.web.js")
        idleUntil { container.childCount == 1 && container.getChildAt(0) is RenderContainer }
        assertEquals(1, container.childCount)
        // The page is wrapped in a static HTML file named after it. That file must reference the
        // script and carry teacher id 20001 from the sign-in.
        val html = File(RuntimeEnvironment.getApplication().filesDir, "masterDatastaticHtml.html").readText()
        assertTrue(html.contains("masterData.web.js"))
        assertTrue(html.contains("\"teacherId\":20001"))
    }

    @Test
    fun offlineTabShowsTheErrorViewAndItsTapLoadsAgain() {
        val network = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the fragment shows its error view instead of rendering.
        shadowOf(network).setActiveNetworkInfo(null)
        val container = tabWith(Constants.H5FileHttpString + "masterData.web.js")
        // The error view is the container's only child.
        assertEquals(1, container.childCount)
        val error = container.getChildAt(0)
        assertTrue(withText(error, "网络异常，点击重试") != null)

        // A connected Wi-Fi network is set before the tap so the retry can load.
        shadowOf(network).setActiveNetworkInfo(
            org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        error.performClick()
        idleUntil { container.childCount == 1 && container.getChildAt(0) is RenderContainer }
        assertTrue(container.getChildAt(0) is RenderContainer)
    }
}
