package backend

import android.content.Intent
import com.facebook.react.bridge.Callback
import com.taobao.weex.bridge.JSCallback
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A page's callback as the Weex engine hands it to a module: keeps what it was answered. */
class PageCallback : JSCallback {
    val answers = mutableListOf<Any?>()

    override fun invoke(data: Any?) {
        answers.add(data)
    }

    override fun invokeAndKeepAlive(data: Any?) {
        answers.add(data)
    }
}

/** A JS callback as the React Native bridge hands it to a native module: keeps what it was answered. */
class BridgeCallback : Callback {
    val answers = mutableListOf<Any?>()

    override fun invoke(vararg args: Any?) {
        answers.add(args.singleOrNull())
    }
}

/** The screen an intent starts: its component, or the one the manifest's filters resolve a link to. */
fun screenOf(intent: Intent?): String? = intent?.component?.className
    ?: intent?.let { RuntimeEnvironment.getApplication().packageManager.resolveActivity(it, 0)?.activityInfo?.name }

/** The next screen the app starts that is the given one, a link resolved as the device resolves it. */
fun nextScreen(className: String): Intent? {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var started: Intent? = null
    idleUntil {
        started = app.nextStartedActivity
        screenOf(started) == className
    }
    return started
}
