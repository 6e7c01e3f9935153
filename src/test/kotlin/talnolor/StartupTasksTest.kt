/*
 * Starts TalnolorApp under chosen MainConfig settings and checks what its start does: the tracking
 * question, the updater activity, the startup fragment, the offline toast and the first-start
 * prefetch of stations into the location history. Each test sets its keys before start(), which
 * sets up a new activity and idles the main looper so that work the start posted has run. Several
 * tests start twice, to see what the second start makes of what the first left behind. stop()
 * writes the changed keys back, because the one MainConfig outlives each test.
 */
package talnolor

import android.os.Looper
import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.DateTimeUtils
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import de.talnolor.android.R
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.ZonedDateTime

/** The startup tasks that TalnolorApp runs on a fresh start, each with a case where its rule says no. */
@RunWith(RobolectricTestRunner::class)
class StartupTasksTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which stop()
     * stops again.
     */
    private val server = HciStubServer.start()

    /** The history store is made once per process: each test starts with this application's. */
    @Before
    fun freshHistory() = History.resetRepositories()

    @After
    fun stop() {
        server.stop()
        DateTimeUtils.setSystemClock()
        // The settings outlive the test (one MainConfig for all): back to the settings file's values.
        mapOf("SHOW_SPLASH" to "false", "SHOW_SPLASH_MIN_MILLISEC" to "0", "UPDATER_FLAGS" to "0", "CONNECTION_MODE" to "ONLINE", "HISTORY_INSERT_LOCATIONS_FIRST_START" to "false", "MAR_SESSION_ENABLED" to "false")
            .forEach { (key, value) -> MainConfig.instance.set(key, value) }
    }

    /**
     * Robolectric runs tasks posted to the main looper only when the looper is idled; without
     * idle() the assertions would see the activity before that work.
     */
    private fun start(): TalnolorApp =
        Robolectric.buildActivity(TalnolorApp::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * nextStartedActivity hands out each started intent once and returns null when none is left,
     * which ends the sequence. A second call on the same activity therefore returns an empty list.
     * Intents without a component give null entries.
     */
    private fun TalnolorApp.startedActivities() = generateSequence { shadowOf(this).nextStartedActivity }.map { it.component?.className }.toList()

    private fun historyNames() = History.getLocationHistory().items.map { it.data.location.name }

    @Test
    fun theTrackingSessionRunsOnceAllowedAndTheQuestionComesOnce() {
        MARSession.initialized = false // the session outlives an earlier test's application
        MainConfig.instance.set("MAR_SESSION_ENABLED", "true")
        val app = start()
        val dialog = ShadowDialog.getLatestDialog() as ModalDialog
        assertFalse(MARSession.isEnabled(app))
        dialog.findViewById<android.view.View>(R.id.button_tracking_accept).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(MARSession.isEnabled(app))
        // Answered, the next start goes on without it.
        start()
        // This compares identity, not equality: the second start shows no dialog, so the latest
        // dialog is still the first start's.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun theTrackingQuestionLeftUnansweredComesAgainAtTheNextStart() {
        MARSession.initialized = false
        MainConfig.instance.set("MAR_SESSION_ENABLED", "true")
        // The controller is kept, not just its activity, so the test can pause, stop and destroy
        // the activity before the question is answered.
        val first = Robolectric.buildActivity(TalnolorApp::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }
        val dialog = ShadowDialog.getLatestDialog() as ModalDialog
        // Closed before an answer: the start's tasks end and take the question along.
        first.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        start()
        // A new ModalDialog object, not the one that was closed, shows that the question was asked
        // again.
        assertTrue(ShadowDialog.getLatestDialog() !== dialog && ShadowDialog.getLatestDialog() is ModalDialog)
    }

    @Test
    fun theUpdaterOpensWhenItsCheckIsDueAndAgainTwoDaysLater() {
        MainConfig.instance.set("UPDATER_FLAGS", "1")
        // Each start() makes a new activity, so each list holds only what that start opened. The
        // first start opens the updater, the start right after it opens nothing, and the updater
        // opens again once setClock has put the clock 48 hours ahead.
        assertEquals(listOf("de.talnolor.updater.MainActivity"), start().startedActivities())
        assertEquals(emptyList<String>(), start().startedActivities())
        setClock(ZonedDateTime.now().plusHours(48))
        assertEquals(listOf("de.talnolor.updater.MainActivity"), start().startedActivities())
    }

    @Test
    fun theStartupScreenCoversTheScreensUntilTheSplashWaitIsOver() {
        MainConfig.instance.set("SHOW_SPLASH", "true")
        // 60000 milliseconds is the one minute by which idleFor below advances the main looper,
        // running the tasks due within it.
        MainConfig.instance.set("SHOW_SPLASH_MIN_MILLISEC", "60000")
        val app = start()
        assertTrue(app.supportFragmentManager.fragments.any { it is StartupFragment })
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1))
        assertTrue(app.supportFragmentManager.fragments.none { it is StartupFragment })
        assertTrue(app.viewNavigation.currentScreen != null)
    }

    @Test
    fun aStartupScreenBroughtBackWithItsActivityGoesAway() {
        MainConfig.instance.set("SHOW_SPLASH", "true")
        MainConfig.instance.set("SHOW_SPLASH_MIN_MILLISEC", "60000")
        // There is no idle here, so the startup fragment added during setup is still present when
        // it is checked and when the activity is recreated.
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is StartupFragment })
        // The recreated activity runs no startup tasks, so nothing else would remove it.
        val recreated = controller.recreate().get().also { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(recreated.supportFragmentManager.fragments.none { it is StartupFragment })
    }

    @Test
    fun withoutTheSplashNoStartupScreenShows() {
        // SHOW_SPLASH is off here because stop() writes it back to false after every test.
        assertTrue(start().supportFragmentManager.fragments.none { it is StartupFragment })
    }

    @Test
    fun offlineWithoutAnUpdaterTheStartSaysTheTimetableIsNotUpdated() {
        MainConfig.instance.set("CONNECTION_MODE", "OFFLINE")
        // UPDATER_FLAGS is at the 0 that stop() writes back, so no activity is started and the
        // toast is what the start shows.
        assertEquals(emptyList<String>(), start().startedActivities())
        assertEquals("The offline timetable was not updated.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theFirstStartPutsTheStationsIntoTheHistoryWhenTheSettingSaysSo() {
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        MainConfig.instance.set("HISTORY_INSERT_LOCATIONS_FIRST_START", "true")
        start()
        waitFor { historyNames().isNotEmpty() }
        // containsAll accepts further names in the history; the list of names is the message shown
        // if the assertion fails.
        assertTrue(historyNames().toString(), historyNames().containsAll(listOf("Talstadt Hauptbahnhof", "Nordheim Bahnhof", "Bergdorf Kirche")))
    }

    @Test
    fun withTheSettingOffTheFirstStartPrefetchesNothing() {
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        start()
        assertEquals("false", failedFlag())
        assertEquals(emptyList<String>(), historyNames())
    }

    @Test
    fun aFailedPrefetchIsTriedAgainOnTheNextStart() {
        MainConfig.instance.set("HISTORY_INSERT_LOCATIONS_FIRST_START", "true")
        // Swapping mgate.exe for missing.exe points the requests away from the server's base
        // query, so the prefetch fails, as the flag's "true" below expects.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery.replace("mgate.exe", "missing.exe"))
        start()
        waitFor { failedFlag() == "true" }
        assertEquals(emptyList<String>(), historyNames())

        // Not a first start any more, but the recorded failure asks for the prefetch again.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // This is not a first start any more, so only the stored "true" can bring the prefetch
        // back. The wait ends once the history has names and the flag reads "false" again.
        start()
        waitFor { historyNames().isNotEmpty() && failedFlag() == "false" }
        assertEquals("false", failedFlag())
    }

    /**
     * Reads initial_locations_failed from the initial_locations store as a string, the form in
     * which the tests compare it.
     */
    private fun failedFlag() = PreferenceStoreFactory.getStore("initial_locations").getString("initial_locations_failed")
}
