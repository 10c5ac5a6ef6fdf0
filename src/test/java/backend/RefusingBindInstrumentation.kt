package backend

import android.app.Instrumentation
import android.content.ComponentName
import android.os.IBinder
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/**
 * Every test's instrumentation (robolectric.properties): a bind to a service that the test didn't
 * register is refused, as a device refuses a service that no manifest declares. Robolectric would
 * connect it with no name, and Umeng push's threads, which outlive the test that started them, bind
 * in whatever test runs later.
 */
@Implements(Instrumentation::class)
class RefusingBindInstrumentation : ShadowInstrumentation() {
    init {
        val undeclared = ComponentName("undeclared", "undeclared.Service")
        val shadow = ShadowInstrumentation::class.java
        ReflectionHelpers.callInstanceMethod<Unit>(shadow, this, "setComponentNameAndServiceForBindService",
            from(ComponentName::class.java, undeclared), from(IBinder::class.java, null))
        ReflectionHelpers.callInstanceMethod<Unit>(shadow, this, "declareComponentUnbindable", from(ComponentName::class.java, undeclared))
    }
}
