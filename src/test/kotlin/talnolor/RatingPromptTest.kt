/*
 * Checks with Robolectric when TalnolorApp shows its rating prompt: hidden while the store package
 * is missing, shown once enough starts are counted and the package is present, and gone for good
 * after its close button. A second case switches the prompt to dialog mode and checks that the
 * positive button opens the store page for the app's own package. Settings changed through
 * MainConfig.instance outlive a single test, so the @After puts both back.
 */
package talnolor

import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.reviews.view.SmartReviewView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rating prompt of TalnolorApp: from the fifth start with the store app there, until it is answered. */
@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {

    @After
    fun resetSettings() {
        MainConfig.instance.set("SMARTREVIEW_AS_DIALOG", "false")
        MainConfig.instance.set("SMARTREVIEW_MIN_APP_STARTS", "5")
    }

    /**
     * Each call builds a new activity through setup() and idles the main looper, so work posted
     * during startup has run before a view is read.
     */
    private fun start(): TalnolorApp =
        Robolectric.buildActivity(TalnolorApp::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun TalnolorApp.prompt() = findViewById<SmartReviewView>(R.id.smart_review)

    private fun installStore() =
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })

    @Test
    fun thePromptShowsFromTheFifthStartWithTheStoreUntilItIsClosed() {
        // Without the store app the prompt never shows.
        repeat(5) { assertEquals(View.GONE, start().prompt().visibility) }
        // Starts made without the package still count. After five of them, the sixth start, the
        // first with the package, already shows the prompt.
        installStore()
        val app = start()
        assertEquals(View.VISIBLE, app.prompt().visibility)

        app.prompt().closeButton.performClick()
        assertEquals(View.GONE, app.prompt().visibility)
        // A new activity keeps it hidden too, so the closed state lasts beyond the activity where
        // it was closed.
        assertEquals(View.GONE, start().prompt().visibility)
    }

    @Test
    fun asADialogRateNowOpensTheStorePage() {
        MainConfig.instance.set("SMARTREVIEW_AS_DIALOG", "true")
        // With a threshold of 1 the first start prompts. In dialog mode the inline view stays GONE
        // and a dialog shows instead.
        MainConfig.instance.set("SMARTREVIEW_MIN_APP_STARTS", "1")
        installStore()
        val app = start()
        assertEquals(View.GONE, app.prompt().visibility)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.button_smartreview_positive).performClick()
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
        start()
        // The latest dialog is still the one already answered, so the next start opened no new
        // one.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
    }
}
