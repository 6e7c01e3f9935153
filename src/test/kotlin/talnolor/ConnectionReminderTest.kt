package talnolor

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Calendar

/** A reminder set from the details of a connection found by the stand-in: its alarms and the notifications they post. */
@RunWith(RobolectricTestRunner::class)
class ConnectionReminderTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()
    private val alarms get() = shadowOf(activity.getSystemService(AlarmManager::class.java))

    @Before
    fun start() {
        // The singletons hold the previous test's application.
        ConnectionAlertManager.instance = null
        ConnectionAlertStore.instance = null
        StopAlertScheduler.alarmManager = null
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() {
        server.stop()
        DateTimeUtils.setSystemClock()
    }

    /** At [hour]:[minute] today, sets the reminder of the 08:36 Tram 2 / RE 7 connection from its details screen. */
    private fun setReminderAt(hour: Int, minute: Int) {
        setClock(today(hour, minute))
        activity.chooseDetailsAction(R.string.haf_push_add_reminder)
        waitFor { alarms.scheduledAlarms.isNotEmpty() }
    }

    private fun nextAlarmTime() = alarms.peekNextScheduledAlarm()!!.triggerAtTime

    @Test
    fun theAlarmBeforeBoardingPostsTheRideAndSetsTheChange() {
        setReminderAt(7, 0)
        // Five minutes ahead of the tram's departure.
        assertEquals(today(8, 31).toInstant().toEpochMilli(), nextAlarmTime())

        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        // The receiver posts the notification from its own thread.
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals("Talstadt Universität → Nordheim Bahnhof", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Tram 2 departs at 08:36 from Talstadt Universität", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Next: getting off the tram at the change, five minutes ahead of its 08:44 arrival.
        assertEquals(listOf(today(8, 39).toInstant().toEpochMilli()), alarms.scheduledAlarms.map { it.triggerAtTime })
    }

    @Test
    fun aBoardingAlarmWhoseTimeHasPassedIsSkippedForTheChange() {
        setReminderAt(8, 33)
        assertEquals(listOf(today(8, 39).toInstant().toEpochMilli()), alarms.scheduledAlarms.map { it.triggerAtTime })
    }
}
