/*
 * Builds a MainConfig on a plain Application with a PropertyStore and checks where values come
 * from. A value in the file beats the default passed to a getter, a value set at run time beats
 * the file, and a user preference persists into a new MainConfig. connectionMode reads
 * CONNECTION_MODE and falls back to ONLINE for a name it does not know.
 */
package talnolor

import android.app.Application
import de.talnolor.app.MainConfig
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainConfigTest {
    private val context = RuntimeEnvironment.getApplication()
    private val config = MainConfig(context, PropertyStore(context))

    @Test
    fun fileValuesWinOverDefaultsAndSetValuesOverTheFile() {
        assertEquals(120, config.getInt("PUSH_MAX_INTERVALL_MINUTES", 0))
        assertEquals("fallback", config.getString("NOT_IN_THE_FILE", "fallback"))
        // LANGS reads as two entries, de and en, so the empty default is not used.
        assertArrayEquals(arrayOf("de", "en"), config.getStringArray("LANGS", ""))
        assertEquals(MainConfig.ConnectionMode.ONLINE, config.connectionMode)

        config.set("CONNECTION_MODE", "OFFLINE")
        assertEquals(MainConfig.ConnectionMode.OFFLINE, config.connectionMode)
        // an unknown value falls back to the default mode
        config.set("CONNECTION_MODE", "SOMETIMES")
        assertEquals(MainConfig.ConnectionMode.ONLINE, config.connectionMode)
    }

    @Test
    fun debugSwitchesAreUserPreferences() {
        assertFalse(config.isEnabled("webview_debugging"))
        config.setPref("webview_debugging", "1")
        // A second MainConfig on the same context sees the preference, so setPref writes to stored
        // preferences and not only to this instance.
        assertTrue(MainConfig(context, PropertyStore(context)).isEnabled("webview_debugging"))
    }
}
