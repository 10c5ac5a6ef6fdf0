/*
 * Checks that routing by URI starts an activity only when its intent filter matches the URI, and
 * that query parameters travel as string extras. The test registers one activity in the shadow
 * package manager with a VIEW filter for the ast scheme, the schoolMaster host and the literal
 * /calendar path. Any other path on that host therefore has no target.
 */
package com.github.mzule.activityrouter.router

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.PatternMatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoutersTest {

    @Test
    fun opensTheActivityDeclaringTheRouteWithQueryExtras() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val target = ComponentName(activity.packageName, "com.soldador.schoolmaster.ui.CalendarTarget")
        val packageManager = shadowOf(activity.packageManager)
        packageManager.addActivityIfNotPresent(target)
        packageManager.addIntentFilterForActivity(target, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("ast")
            addDataAuthority("schoolMaster", null)
            addDataPath("/calendar", PatternMatcher.PATTERN_LITERAL)
        })

        // The unknown path matches no filter, so open reports false and starts nothing.
        assertFalse(Routers.open(activity, "ast://schoolMaster/unknown"))
        assertNull(shadowOf(activity).nextStartedActivity)

        // Request code 7 must reach startActivityForResult. The empty name parameter must stay an
        // empty string extra rather than being dropped.
        assertTrue(Routers.openForResult(activity, "ast://schoolMaster/calendar?classId=12&name=", 7))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        // Resolving the started intent through the package manager confirms it lands on the
        // registered target.
        assertEquals(target, activity.packageManager.resolveActivity(started.intent, 0)!!.activityInfo.let {
            ComponentName(it.packageName, it.name)
        })
        assertEquals("12", started.intent.getStringExtra("classId"))
        assertEquals("", started.intent.getStringExtra("name"))
    }
}
