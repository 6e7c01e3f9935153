/*
 * Shows the date and time picker dialog over a freshly set up TalnolorApp activity, clicks one of
 * its preset buttons and checks what reached the callback. Result records how many callbacks
 * arrived and the last date and departure flag. A test can therefore check that exactly one
 * callback happened and what it carried.
 */
package talnolor

import android.widget.Button
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DateTimePickerDialogTest {

    /**
     * Records each callback. calls lets a test tell a single callback from none or from a repeated
     * one, and date keeps null when the dialog hands over no date.
     */
    private class Result : DateTimeCallback {
        var calls = 0
        var date: TalnolorDateTime? = null
        var departure = false
        override fun onDateTimeSet(date: TalnolorDateTime?, departure: Boolean) {
            calls++
            this.date = date
            this.departure = departure
        }
    }

    /**
     * Builds a new activity for each call, so two presets in one test don't share a dialog. The
     * main looper is idled after show so the dialog is the latest one. It is idled again after the
     * click so the callback and the dismissal have run before the dialog is checked as closed.
     */
    private fun pickPreset(buttonId: Int, departure: Boolean): Result {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        val result = Result()
        DateTimePickerDialog(activity, result, null, departure).show()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<Button>(buttonId)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        return result
    }

    @Test
    fun forwardPresetsPickNowPlusTheirMinutesAndNowMeansNowMode() {
        val before = TalnolorDateTime()
        // The second preset is 15 minutes from now.
        val later = pickPreset(R.id.button_datetime_forward_2, false)
        assertEquals(1, later.calls)
        assertFalse(later.departure)
        // The range 15..16 allows one extra minute when a minute boundary passes between taking
        // before and clicking the preset.
        val minutes = later.date!!.differenceInMinutes(before)
        assertTrue("$minutes", minutes in 15..16)

        // The first preset (0 minutes) hands over no date: the caller searches in now mode.
        val now = pickPreset(R.id.button_datetime_forward_1, true)
        assertEquals(1, now.calls)
        assertNull(now.date)
        assertTrue(now.departure)
    }
}
