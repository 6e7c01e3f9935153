/*
 * Drives the Settings screen the way a user does. MainNavigationHandler opens it, a SettingsButton
 * is chosen by its title, and the main looper is idled after each click so the fragment change or
 * dialog has happened before views are read. One test checks that the usage statistics switch
 * turns MARSession on and off. The other checks that the countdown preference reaches each newly
 * shown departure board until Restore defaults, confirmed in a dialog, brings back
 * COUNTDOWN_ON_BY_DEFAULT.
 */
package talnolor

import android.content.DialogInterface
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.view.SettingsButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Settings entry's preferences: a switched preference is what the departure board shows, restoring the defaults resets it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     * freshViewModelFactory() is called before that activity is built.
     */
    private val activity = freshViewModelFactory().let { Robolectric.buildActivity(TalnolorApp::class.java).setup().get() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens Settings from the menu and its entry [title]. */
    private fun openEntry(title: String): ViewGroup {
        MainNavigationHandler(activity).performNavigation(activity, "settings")
        idle()
        // Every child of the entries container is cast to SettingsButton, and first throws when no
        // title matches.
        val entries = activity.viewNavigation.currentFragment!!.requireView().findViewById<ViewGroup>(R.id.settings_entries)
        (0 until entries.childCount).map { entries.getChildAt(it) as SettingsButton }
            .first { it.findViewById<android.widget.TextView>(R.id.settings_button_title).text == title }.performClick()
        idle()
        // The container is read again from the fragment that is now current, which is the chosen
        // entry's own screen.
        return activity.viewNavigation.currentFragment!!.requireView().findViewById(R.id.settings_entries)
    }

    private fun openPreferences() = openEntry("Preferences")

    private fun ViewGroup.switch(title: String) = (0 until childCount).map { getChildAt(it) }.filterIsInstance<SwitchCompat>().first { it.text == title }

    /** Whether the departure board that the app opens now counts down. */
    private fun boardCountsDown(): Boolean {
        val board = StationTableScreenFactory.create(null, DepartureRequest(Location("Talstadt Hauptbahnhof", 1), TalnolorDateTime(), true), false, false)
        activity.viewNavigation.show(board, 7)
        idle()
        // A new board is made on each call, so it reads the preference as it is now. A null
        // LiveData value counts as false.
        return board.viewModel.countdownEnabledLive.value == true
    }

    @After
    fun defaults() = MainConfig.instance.set("MAR_SESSION_ENABLED", "false")

    @Test
    fun theUsageStatisticsSwitchTurnsTheTrackingSessionOnAndOff() {
        MARSession.initialized = false // the session outlives an earlier test's application
        MainConfig.instance.set("MAR_SESSION_ENABLED", "true")
        val switch = openEntry("Usage statistics").getChildAt(0) as SwitchCompat
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(MARSession.isEnabled(activity))
        // Opened again, the switch shows the session as it is.
        val again = openEntry("Usage statistics").getChildAt(0) as SwitchCompat
        assertTrue(again.isChecked)
        again.performClick()
        assertFalse(MARSession.isEnabled(activity))
    }

    @Test
    fun aSwitchedPreferenceIsWhatTheBoardShowsUntilTheDefaultsAreRestored() {
        MainConfig.instance.set("COUNTDOWN_ON_BY_DEFAULT", "false")
        assertFalse(boardCountsDown())

        // Switched on, the preference outranks COUNTDOWN_ON_BY_DEFAULT for the next board.
        openPreferences().switch("Departures as countdown").performClick()
        assertTrue(boardCountsDown())

        // Restoring asks first: Cancel keeps the choice, Yes restores the settings file's default.
        val preferences = openPreferences()
        assertTrue(preferences.switch("Departures as countdown").isChecked)
        // Restore defaults is taken to be the last child of the container.
        val reset = (0 until preferences.childCount).map { preferences.getChildAt(it) }.last() as SettingsButton
        reset.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // The container from openPreferences is reused after the dialogs, so these checks show the
        // open screen updating in place.
        assertTrue(preferences.switch("Departures as countdown").isChecked)
        reset.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(preferences.switch("Departures as countdown").isChecked)
        assertFalse(boardCountsDown())
        assertEquals(
            listOf("Departures as countdown", "Group departures by line"),
            (0 until preferences.childCount).map { preferences.getChildAt(it) }.filterIsInstance<SwitchCompat>().map { it.text.toString() }
        )
    }
}
