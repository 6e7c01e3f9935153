/*
 * Drives the reminder feature under Robolectric, from the connection details down to the alarms
 * and notifications it produces. Each test starts a fresh HciStubServer, points MainConfig's
 * BASE_QUERY at it and fixes the clock before setting the reminder, because the clock decides
 * which alarms are still ahead. Alarms are fired by sending their PendingIntent. Each fired alarm
 * posts a notification and schedules the next step of the trip. Later tests follow the stored
 * reminder into the push center, where it is edited, deleted and restored, or silenced by the
 * global pause. Singletons are cleared in start and the clock is restored in stop, so no test
 * depends on another's state.
 */
package talnolor

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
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

    /**
     * Replaced in every start and stopped in stop. Its baseQuery only takes effect once written
     * into MainConfig.
     */
    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()
    /**
     * Resolved again on each access, so it always shadows the AlarmManager of the current test's
     * activity.
     */
    private val alarms get() = shadowOf(activity.getSystemService(AlarmManager::class.java))

    @Before
    fun start() {
        // The singletons hold the previous test's application.
        ConnectionAlertManager.instance = null
        ConnectionAlertStore.instance = null
        // Nulled together with the other singletons, so the scheduler does not keep the alarm
        // manager of an earlier test's application.
        StopAlertScheduler.alarmManager = null
        freshViewModelFactory()
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        // Written after setup, so the requests the test triggers from here on (searches and alert
        // setups) reach this test's server.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() {
        server.stop()
        // Undoes the fixed time that setClock sets in setReminderAt, so the next test does not
        // begin at a frozen time.
        DateTimeUtils.setSystemClock()
    }

    /** At [hour]:[minute] today, sets the reminder of the 08:36 Tram 2 / RE 7 connection from its details screen. */
    private fun setReminderAt(hour: Int, minute: Int) {
        // Granted before the action is chosen; otherwise the action asks for the permission
        // instead, as in the refusal test, and schedules nothing.
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // At 07:00 the boarding alarm at 08:31 still lies ahead;
        // aBoardingAlarmWhoseTimeHasPassedIsSkippedForTheChange uses 08:33 to put it in the past.
        setClock(today(hour, minute))
        activity.chooseDetailsAction(R.string.haf_push_add_reminder)
        // The alarms are written off the main thread, so the test polls for them. The snackbar
        // wait that follows makes sure the setup has fully finished before any assertion runs.
        waitFor { alarms.scheduledAlarms.isNotEmpty() }
        // The setup ends with its snackbar and the screen's refresh; the test goes on after them.
        waitFor { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == activity.getString(R.string.haf_push_setup_success) }
        // A progress dialog said so while the alarms were set.
        assertEquals(activity.getString(R.string.haf_pushdialog_set_connection_alert), shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.ProgressDialog).message)
    }

    @Test
    fun aReminderAsksForTheNotificationPermissionAndARefusalSetsNone() {
        // Refused up front, so choosing the action leads to a permission request rather than to a
        // reminder.
        shadowOf(activity.application).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.chooseDetailsAction(R.string.haf_push_add_reminder)
        // Holds the request code and permissions of the activity's last permission request.
        // Passing them back with PERMISSION_DENIED below plays the user's refusal.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Runs the main-thread work that the refusal posts, including the snackbar checked below.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<ReminderSettings>(), stored)
        assertEquals(activity.getString(R.string.haf_permission_notification_snackbar),
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
    }

    /**
     * Epoch milliseconds of the earliest pending alarm. The !! fails the test when nothing is
     * scheduled.
     */
    private fun nextAlarmTime() = alarms.peekNextScheduledAlarm()!!.triggerAtTime

    @Test
    fun theAlarmBeforeBoardingPostsTheRideAndSetsTheChange() {
        setReminderAt(7, 0)
        // Five minutes ahead of the tram's departure.
        assertEquals(today(8, 31).toInstant().toEpochMilli(), nextAlarmTime())

        // Fires the alarm the way AlarmManager would at its time, even though the clock still
        // reads 07:00.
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
    fun settingTheReminderShowsItsProgressAndEndsInTheSuccessSnackbar() {
        setReminderAt(7, 0)
        // A lambda so that each call looks the view up again; findViewById returns null until a
        // snackbar is shown.
        val snackbar = { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        waitFor { snackbar() == activity.getString(R.string.haf_push_setup_success) }
        val progress = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.ProgressDialog
        // Compared as one pair: the dialog must have carried the setup message and must already be
        // dismissed once the success snackbar is up.
        assertEquals(activity.getString(R.string.haf_pushdialog_set_connection_alert) to false, shadowOf(progress).message.toString() to progress.isShowing)
    }

    @Test
    fun aBoardingAlarmWhoseTimeHasPassedIsSkippedForTheChange() {
        setReminderAt(8, 33)
        // At 08:33 the 08:31 boarding alarm has passed. The first and only alarm is therefore the
        // 08:39 change alarm.
        assertEquals(listOf(today(8, 39).toInstant().toEpochMilli()), alarms.scheduledAlarms.map { it.triggerAtTime })
    }
    /** The rows of the open screen's list [id], laid out. */
    private fun rows(id: Int): List<android.view.View> = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(id)
        ?.run { itemAnimator = null; measure(0, 0); layout(0, 0, 1080, 4000); (0 until childCount).map { getChildAt(it) } }.orEmpty()

    /**
     * Fails with a NullPointerException if the view has no child with that id.
     */
    private fun android.view.View.text(id: Int) = findViewById<android.widget.TextView>(id).text.toString()

    /**
     * Read again on each access from the manager singleton that start reset, so it holds only this
     * test's reminders.
     */
    private val stored get() = ConnectionAlertManager.getInstance(activity).alerts

    @Test
    fun aReminderEditedInThePushCenterKeepsItsNewChangeTime() {
        setReminderAt(7, 0)
        controller.openEntry("push")
        // The push center loads its lists asynchronously, so the test polls until the Reminders
        // heading is laid out.
        waitFor { rows(R.id.list_subscriptions).any { it.text(R.id.text_push_title) == "Reminders" } }
        val titles = rows(R.id.list_subscriptions)
        // The reminder's own row follows its heading, hence the index + 1. Its edit button opens
        // AlertSettingsScreen.
        titles[titles.indexOfFirst { it.text(R.id.text_push_title) == "Reminders" } + 1].findViewById<android.view.View>(R.id.btn_push_entry_edit).performClick()
        waitFor { activity.screen<AlertSettingsScreen>()?.view != null }
        activity.findViewById<android.view.View>(R.id.btn_alert_change_time).performClick()
        // The dialog's list is measured and laid out so that it has item views before
        // performItemClick picks the entry.
        val times = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        times.performItemClick(times, 3, 3) // 10 min
        assertEquals("Alert before a change: 10 min", activity.findViewById<android.widget.Button>(R.id.btn_alert_change_time).text.toString())
        // The alert ahead of getting off at the destination: 2 min instead of the default 5.
        activity.findViewById<android.view.View>(R.id.btn_alert_leave_time).performClick()
        val leaveTimes = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        leaveTimes.performItemClick(leaveTimes, 1, 1) // 2 min
        assertEquals("Alert before getting off: 2 min", activity.findViewById<android.widget.Button>(R.id.btn_alert_leave_time).text.toString())
        activity.findViewById<android.view.View>(R.id.btn_alert_save).performClick()
        waitFor { activity.screen<AlertSettingsScreen>() == null }
        // Expected values: both alerts are switched on, with the minutes picked above, 10 for the
        // change and 2 for getting off.
        assertEquals(listOf(true, 10, true, 2), stored.single().let { listOf(it.changeAlert, it.leaveMinutes, it.checkOutAlert, it.checkOutMinutes) })
        // The push center reads its lists anew on its return; the next test's reminders must not meet that read.
        waitFor { activity.screen<PushCenterFragment>()?.pushViewModel?.reminderGroups?.value?.singleOrNull()?.leaveMinutes == 10 }
    }

    @Test
    fun theRemindersScreenDeletesAReminderAndUndoBringsItBack() {
        setReminderAt(7, 0)
        controller.openEntry("push")
        // The !! fails the test if the push center is not the shown screen after openEntry.
        val center = activity.screen<PushCenterFragment>()!!
        waitFor { center.pushViewModel.reminderGroups.value != null }
        val menu = org.robolectric.fakes.RoboMenu(activity)
        // The options menu is inflated into a RoboMenu, and its item is handed straight to
        // onOptionsItemSelected, as a toolbar tap would do.
        center.onCreateOptionsMenu(menu, activity.menuInflater)
        center.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.haf_push_reminders)))
        waitFor { rows(R.id.list_reminders).isNotEmpty() }
        assertEquals("Talstadt Universität → Nordheim Bahnhof", rows(R.id.list_reminders).single().text(R.id.text_push_title))
        rows(R.id.list_reminders).single().findViewById<android.view.View>(R.id.btn_push_entry_delete).performClick()
        // Waits for both the store and the list. The deletion empties the store first, and the
        // list follows once the row is removed.
        waitFor { stored.isEmpty() && rows(R.id.list_reminders).isEmpty() }
        assertEquals(emptyList<ReminderSettings>(), stored)
        // The action of the snackbar that the deletion shows. Clicking it puts the reminder back
        // into the store and the list.
        activity.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitFor { rows(R.id.list_reminders).isNotEmpty() }
        assertEquals(1, stored.size)
    }

    @Test
    fun pausingAllPushesSilencesTheRemindersUntilResumed() {
        MainConfig.instance.set("PUSH_HIDE_GLOBAL_PUSH_PAUSE", "false")
        // The server knows the device's push user by a channel of it.
        val userId = de.talnolor.notification.registration.PushRegistrationHandler.getInstance().getUserId(activity)
        server.subscriptions.answer("SubscrChannelCreate", kotlinx.serialization.json.buildJsonObject { put("userId", kotlinx.serialization.json.JsonPrimitive(userId)) })
        setReminderAt(7, 0)
        // Fires the boarding alarm so that a posted notification exists for the pause to clear.
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        controller.openEntry("push")
        val center = activity.screen<PushCenterFragment>()!!
        waitFor { center.pushViewModel.reminderGroups.value != null }
        val pause = activity.findViewById<android.view.View>(R.id.push_global_pause_switch)
        pause.performClick()
        waitFor { center.pushViewModel.pushEnabled.value == false }
        // Paired so that a failure shows both lists: the pause cancels every scheduled alarm and
        // removes the posted notification.
        assertEquals(emptyList<Any>() to emptyList<Any>(), alarms.scheduledAlarms to notifications.allNotifications)
        pause.performClick()
        waitFor { center.pushViewModel.pushEnabled.value == true }
        // Set again from the start: the tram's departure is still ahead.
        assertEquals(today(8, 31).toInstant().toEpochMilli(), nextAlarmTime())
    }
}
