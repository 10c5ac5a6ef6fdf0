package backend

import android.os.Looper
import com.soldador.application.Constants
import com.soldador.bean.TeacherInfoModel
import com.soldador.teacherapp.login.LoginActivity
import org.robolectric.Shadows.shadowOf

/** Runs the app's main looper until done() holds, for 10 s at most: the stand-in answers on its own threads. */
fun idleUntil(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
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

/** The next Activity the app starts, waited for until it is of that class (null after 10 s). */
fun nextStarted(className: String): android.content.Intent? {
    val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
    var started: android.content.Intent? = null
    idleUntil {
        started = app.nextStartedActivity
        started?.component?.className == className
    }
    return started
}
