/*
 * Checks what starting the application sets up. It exposes itself as the current application and,
 * through SDK configuration, fills the shared base constants with the project name, API version
 * and device info. No device token is set yet at that point.
 */
package com.soldador.application

import com.solvadex.base.GSBaseConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = WeexApplication::class)
class WeexApplicationTest {

    @Test
    fun processStartConfiguresConstantsThroughSdkConfig() {
        assertSame(RuntimeEnvironment.getApplication(), WeexApplication.getApplication())
        // Constants.init ran inside SDKConfig.initLib
        assertEquals("ata", GSBaseConstants.projectName)
        assertEquals("v29", GSBaseConstants.apiVersion)
        assertNotNull(GSBaseConstants.deviceInfoBean)
        assertNull(WeexApplication.getApplication().deviceToken)
    }
}
