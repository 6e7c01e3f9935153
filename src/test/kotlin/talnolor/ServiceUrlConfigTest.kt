/*
 * Checks that ServiceUrlConfig.serviceUrls derives QUERY-HOST and QUERY-PATH from BASE_QUERY,
 * while GISHOST is not taken from it. The test runs on a plain Application with a new MainConfig
 * over a PropertyStore.
 */
package talnolor

import android.app.Application
import de.talnolor.app.MainConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceUrlConfigTest {
    @Test
    fun serverAddressesComeFromTheSettingsFile() {
        val context = RuntimeEnvironment.getApplication()
        MainConfig.instance = MainConfig(context, PropertyStore(context))
        // as a test does with the port of the stub server it started
        MainConfig.instance.set("BASE_QUERY", "http://127.0.0.1:45678/bin/mgate.exe")

        assertEquals("http://127.0.0.1:45678", ServiceUrlConfig.serviceUrls["QUERY-HOST"])
        assertEquals("/bin/mgate.exe", ServiceUrlConfig.serviceUrls["QUERY-PATH"])
        assertEquals("http://127.0.0.1:18080/gis", ServiceUrlConfig.serviceUrls["GISHOST"])
    }
}
