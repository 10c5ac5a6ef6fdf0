/*
 * Checks that ShakeHelper calls its shake listener once for a strong accelerometer reading and not
 * for a device at rest.
 */
package base.app.com.soldador.shakeconfigcenter

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShakeHelperTest {

    @Test
    fun onlyStrongReadingsCountAsShake() {
        val context = RuntimeEnvironment.getApplication()
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The accelerometer is added to the shadow SensorManager before the helper is built, so
        // one is present when it is constructed.
        shadowOf(context.getSystemService(Application.SENSOR_SERVICE) as SensorManager).addSensor(sensor)
        val helper = ShakeHelper(context)
        var shakes = 0
        helper.setOnShakeListener { shakes++ }

        // Readings go straight into onSensorChanged; (0, 0, g) is gravity alone on z, about 9.8
        // m/s² in all, and counts as no shake.
        helper.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
            .setValues(floatArrayOf(0f, 0f, SensorManager.GRAVITY_EARTH)).build())
        assertEquals(0, shakes)

        // (25, 10, g) has a magnitude near 28.7 m/s² (√(625+100+96)) and counts as exactly one
        // shake.
        helper.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
            .setValues(floatArrayOf(25f, 10f, SensorManager.GRAVITY_EARTH)).build())
        assertEquals(1, shakes)
    }
}
