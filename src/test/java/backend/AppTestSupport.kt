package backend

import android.content.Intent
import android.os.Looper
import com.soldador.application.Constants
import com.soldador.bean.TeacherInfoModel
import com.soldador.teacherapp.R
import com.soldador.teacherapp.login.LoginActivity
import com.soldador.teacherapp.main.MainActivity
import org.robolectric.Robolectric
import butterknife.internal.DebouncingOnClickListener
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the app's main looper until done() holds, for 10 s at most: the stand-in answers on its own threads. */
fun idleUntil(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * MainActivity once its tabs show, as a user first sees it: the pager gets its pages with the module
 * list's answer and then selects the home tab, which undoes a tab tapped before that.
 */
fun openMainScreen(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main ->
    idleUntil { main.findViewById<android.view.View>(R.id.btn_home).isSelected }
}

/** The teacher (role 2) the login saves, with its role map. */
fun signInTeacher(more: TeacherInfoModel.() -> Unit = {}) = Constants.updateTeacherInfo(TeacherInfoModel().apply {
    userId = 10001
    teacherId = 20001
    teacherAuth = listOf("2")
    more()
    roleMap = LoginActivity.getIntegerStringHashMap(this)
})

/** The first shown view under root whose text reads so. */
fun withText(root: android.view.View, text: String): android.view.View? {
    if (root.visibility != android.view.View.VISIBLE) return null
    if (root is android.widget.TextView && root.text.toString() == text) return root
    if (root is android.view.ViewGroup) {
        for (i in 0 until root.childCount) {
            withText(root.getChildAt(i), text)?.let { return it }
        }
    }
    return null
}

/** The next screen the app starts of the given class, past others (a permission request), waiting as idleUntil does. */
fun nextStarted(className: String): Intent? {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var started: Intent? = null
    idleUntil {
        started = app.nextStartedActivity
        started?.component?.className == className
    }
    return started
}

/**
 * ButterKnife's click debounce is one static flag, set again only when the main looper runs on
 * after a click: a test that ends before that leaves every later ButterKnife click ignored.
 */
fun butterKnifeClicksEnabled() = DebouncingOnClickListener::class.java.getDeclaredField("enabled")
    .apply { isAccessible = true }.setBoolean(null, true)

/**
 * The app's FileProvider keeps, in one static map, the folders of the first app it served: each
 * test's app has folders of its own.
 */
fun fileProviderForThisApp() = (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
    .apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

/** Creates and starts the services the app started that its manifest declares, as the device does. */
fun startServices() {
    val app = RuntimeEnvironment.getApplication()
    while (true) {
        val intent = shadowOf(app).nextStartedService ?: return
        val name = app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: continue
        @Suppress("UNCHECKED_CAST")
        org.robolectric.Robolectric.buildService(Class.forName(name) as Class<android.app.Service>, intent).create().startCommand(0, 1)
    }
}
