/*
 * Follows a connection section by section. For the current section it picks a strategy, runs it,
 * and requests an exact alarm one second after the next section's time, so that
 * NextSectionReceiver moves on. scheduleUpdates finds the first section still ahead, starts it,
 * sets a trip-start alarm when needed, and registers a repeating three-minute update broadcast.
 * release takes back those receivers and alarms. State shared across these calls is
 * currentSectionIndex, lastReportedIndex and activeStrategy. advanceSection is synchronized
 * because both the next-section receiver and notifyNewSection call it.
 */
package talnolor

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.utils.AndroidCompat
import de.talnolor.utils.AppUtils
import de.talnolor.utils.CalendarUtils
import de.talnolor.utils.DateTimeUtils

/**
 * This navigation manager runs one strategy per section and schedules an alarm for the next section
 */
class SimpleNavigationManager constructor(context: Context, connection: Connection?, request: ConnectionRequest?) :
    BaseNavigationManager(context, connection, request), NavigationListener {
    val alarmManager: AlarmManager =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * Written only in scheduleUpdates, where it stores the update push id.
     */
    val logger = WidgetStore.getEncryptedMap("simplenavigationmanager")
    var updateReceiver: NavigationPushReceiver? = null
    var tripStartReceiver: TripStartReceiver? = null
    var nextSectionIntent: PendingIntent? = null
    var updateIntent: PendingIntent? = null
    var tripStartIntent: PendingIntent? = null
    var nextSectionReceiver: NextSectionReceiver? = null
    /** current section index */
    var currentSectionIndex = 0
    /** current step within section */
    var sectionStep = 0
    /**
     * Each slot starts as a NullSectionStrategy, whose run returns false. Until initStrategies
     * replaces them, startSection therefore reports nothing started and sets no follow-up alarm.
     */
    var startStrategy: NavigationStrategy = NullSectionStrategy()
    var transferStrategy: NavigationStrategy = NullSectionStrategy()
    var finalStrategy: NavigationStrategy = NullSectionStrategy()
    var liveStrategy: NavigationStrategy = NullSectionStrategy()
    var activeStrategy: NavigationStrategy? = NullSectionStrategy()
    /**
     * -1 means nothing has been reported yet. notifyNewSection sets this to the index it leaves,
     * and NextSectionReceiver only advances for a larger alarm index. For example, after leaving
     * section 2, a pending alarm carrying 2 is ignored.
     */
    var lastReportedIndex = -1

    /**
     * Null object used until real strategies are set
     */
    class NullSectionStrategy : NavigationStrategy {
        /**
         * Returning false stops startSection from registering a next-section alarm.
         */
        override fun run(section: ConSection, listener: NavigationListener): Boolean {
            return false
        }

        override fun reset() {
            // nothing to do
        }

        override val isActive: Boolean
            get() = false
        override val isFinished: Boolean
            get() = false
    }

    /**
     * Without a connection, the index stays 0 and every strategy stays a null object.
     */
    init {
        if (connection != null) {
            initStrategies()
            currentSectionIndex = findCurrentSectionIndex()
        }
    }

    /**
     * Returns false without a connection. Otherwise it is true only when the first section's
     * calendar falls on today's day count and compares as not after now.
     */
    override fun isTodayOnly(): Boolean {
        val con = connection ?: return false
        val birth = CalendarUtils.getSectionCalendar(con, con.getSection(0), true)
        val now = TalnolorDateTime()
        return now.daysSinceEpochBase - birth.daysSinceEpochBase == 0 && birth.compareDateTime(now.dateTime, false) <= 0
    }

    /**
     * schedules alarm if a connection could be found
     *
     * @return true if something has been scheduled
     */
    override fun scheduleUpdates(): Boolean {
        // A missing or unsupported connection returns false before any state changes.
        if (connection == null || ConnectionChecks.isUnsupported(connection)) {
            return false
        }
        var started = false
        // The search begins at the stored index, which release resets to 0. A result of -1 means
        // no section lies ahead, so nothing starts.
        currentSectionIndex = findCurrentSectionIndex()
        if (currentSectionIndex >= 0) {
            isUpdating = true
            started = startSection()
        }
        if (started) {
            // The trip-start alarm is set unless the first section is today and already reached.
            if (!isTodayOnly()) {
                scheduleTripStart()
            }
            logger.put("udpatepushsid", "navigate_update_push")
            // The receiver is created once and kept until release clears it.
            if (updateReceiver == null) {
                updateReceiver = NavigationPushReceiver(context, this)
            }
            AppUtils.isDebug()
            ContextHelper.registerReceiver(
                updateReceiver!!.context,
                updateReceiver,
                IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_DATA")
            )
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls refresh one pending
            // intent instead of creating another.
            updateIntent = PendingIntent.getBroadcast(
                context,
                0,
                Intent("de.talnolor.notification.NotificationAction.UPDATE_DATA", null)
                    .putExtra(PushAbo.INTENT_EXTRA_SID, "navigate_update_push"),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // First fires 180000 ms (three minutes) from now, then every three minutes. It runs on
            // elapsed realtime, so wall-clock changes do not shift it, and it wakes the device.
            alarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 180000,
                180000,
                updateIntent
            )
        }
        return started
    }

    /** The navigation's controls: resuming follows the connection again, pausing and stopping let go of it. */
    override fun onEvent(event: NavigationEvent) {
        if (event == NavigationEvent.NAVIGATION_RESUMED) scheduleUpdates() else release()
    }

    /**
     * Takes back what scheduleUpdates and startSection set up: both alarm receivers and their
     * alarms, the update receiver and its repeating alarm, and the active strategy. The index
     * returns to 0, so the next scheduleUpdates searches from the first section.
     */
    override fun release() {
        unregisterNextSectionReceiver()
        if (activeStrategy != null) {
            activeStrategy!!.reset()
        }
        if (updateReceiver != null) {
            AppUtils.isDebug()
            // Unregisters on the receiver's own context, which is the one used to register it.
            updateReceiver!!.context.unregisterReceiver(updateReceiver)
        }
        updateReceiver = null
        val intent = updateIntent
        if (intent != null) {
            alarmManager.cancel(intent)
        }
        updateIntent = null
        unregisterTripStartReceiver()
        currentSectionIndex = 0
        released = true
    }

    /**
     * Resets indices, step and report marker for the new connection, then loads it on a separate
     * thread using ReloadTask.
     */
    override fun setConnection(con: Connection?, req: ConnectionRequest?) {
        isThreadRunning = false
        isLoaded = false
        currentSectionIndex = 0
        sectionStep = 0
        lastReportedIndex = -1
        connection = con
        request = req
        resetState()
        val callback = ReloadCallback(this)
        // isLoaded was cleared above, so this guard only skips the reload if resetState sets it
        // again.
        if (!isLoaded) {
            isThreadRunning = false
            isLoaded = true
            loadCallback = callback
            val reloader = Thread(ReloadTask(1, this))
            reloader.start()
        }
        // With the index reset to 0, the search scans the new connection from its first section.
        currentSectionIndex = findCurrentSectionIndex()
    }

    /**
     * Does nothing when no next-section receiver exists. Otherwise it unregisters the receiver,
     * cancels its alarm and clears both fields.
     */
    fun unregisterNextSectionReceiver() {
        if (nextSectionReceiver != null) {
            context.unregisterReceiver(nextSectionReceiver)
            alarmManager.cancel(nextSectionIntent)
            nextSectionReceiver = null
            nextSectionIntent = null
        }
    }

    /**
     * Clears both fields even when nothing was registered, so both release and scheduleTripStart
     * can call it unconditionally.
     */
    fun unregisterTripStartReceiver() {
        if (tripStartReceiver != null) {
            context.unregisterReceiver(tripStartReceiver)
        }
        tripStartReceiver = null
        val intent = tripStartIntent
        if (intent != null) {
            alarmManager.cancel(intent)
        }
        tripStartIntent = null
    }

    /**
     * initializes a mapping of sections to strategies
     */
    fun initStrategies() {
        // Each slot gets its own NextStopAlarmScheduler, so startSection's choice selects an
        // instance rather than a different class.
        startStrategy = NextStopAlarmScheduler(context, connection)
        transferStrategy = NextStopAlarmScheduler(context, connection)
        finalStrategy = NextStopAlarmScheduler(context, connection)
        liveStrategy = NextStopAlarmScheduler(context, connection)
    }

    /**
     * Returns the first section at or after the stored index whose calendar time is after now, or
     * -1 if there is none. Sections whose arrival equals their departure are skipped without a
     * time check. For example, with sections 0 to 2, where 0 is past and 1 is empty, the result is
     * 2.
     */
    fun findCurrentSectionIndex(): Int {
        val con: Connection = connection
        // max stops a -1 left by an earlier failed search from being used as a start index.
        var index = Math.max(0, currentSectionIndex)
        while (index < con.sectionCount) {
            val sec = con.getSection(index)
            if (sec.arrivalTime.arrivalTime == sec.departureTime.departureTime) {
                // skip "empty" sections
                index++
                continue
            }
            val relevantTime = CalendarUtils.getSectionCalendar(con, sec, false)
            if (relevantTime.compareDateTime(DateTimeUtils.newDateTime(), false) > 0) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * Notifies about current section being updated (to the next section)
     */
    fun notifyNewSection() {
        // Recording the index being left lets NextSectionReceiver ignore the pending alarm for it.
        lastReportedIndex = currentSectionIndex
        // When no further section starts, SectionUpdateNotifier is posted to the UI thread.
        if (!advanceSection()) {
            AppUtils.runOnUiThread(SectionUpdateNotifier(this))
        }
    }

    /**
     * Receives the trip start alarm
     */
    inner class TripStartReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onNavigationEvent(TripEvent.TRIP_START)
        }
    }

    /**
     * Receives the next section alarm
     */
    inner class NextSectionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The extra holds the index of the section active when the alarm was set. A missing
            // extra gives -1, which never exceeds lastReportedIndex, so nothing happens.
            val nextIndex = intent.getIntExtra(EXTRA_NEXT_SECTION_INDEX, -1)
            if (nextIndex > lastReportedIndex) {
                advanceSection()
            }
        }
    }

    /**
     * starts the strategy of the current section
     *
     * @return true if a strategy has been started
     */
    fun startSection(): Boolean {
        // Callers must point currentSectionIndex at an existing section, or this throws before any
        // strategy changes.
        if (connection == null || connection.getSection(currentSectionIndex) == null) {
            throw IllegalStateException("Undefined connection section")
        }
        // Cancellation is checked first, so a cancelled section runs startStrategy even when it
        // has live data. A non-partial section with live data runs transferStrategy.
        activeStrategy = when {
            connection.getSection(currentSectionIndex).isCancelled -> {
                startStrategy
            }
            connection.getSection(currentSectionIndex).attributes.hasLiveData() -> {
                if (connection.getSection(currentSectionIndex).isPartial) {
                    liveStrategy
                } else transferStrategy
            }
            else -> {
                finalStrategy
            }
        }
        onSectionStart()
        val running = activeStrategy!!.run(connection.getSection(currentSectionIndex), this)
        // The follow-up alarm is set only while the strategy reports running. Any previous
        // next-section receiver is removed first, so at most one stays registered.
        if (running) {
            unregisterNextSectionReceiver()
            // The last section has no successor, so no next-section alarm is set for it.
            if (currentSectionIndex < connection.sectionCount - 1) {
                nextSectionReceiver = NextSectionReceiver()
                ContextHelper.registerReceiver(
                    context,
                    nextSectionReceiver,
                    IntentFilter(ACTION_START_NEXT_SECTION)
                )
                // Request code 0 with FLAG_UPDATE_CURRENT replaces the index extra of an earlier
                // pending intent for the same action.
                nextSectionIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(ACTION_START_NEXT_SECTION)
                        .putExtra(EXTRA_NEXT_SECTION_INDEX, currentSectionIndex),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                val nextSectionTime = CalendarUtils.getSectionCalendar(
                    connection,
                    connection.getSection(currentSectionIndex + 1),
                    true
                )
                // Wall-clock alarm one second after the next section's calendar time, so a section
                // at 10:15:00 triggers at 10:15:01.
                AndroidCompat.trySetExactAndAllowWhileIdle(
                    alarmManager,
                    AlarmManager.RTC_WAKEUP,
                    nextSectionTime.toEpochMillis() + 1000,
                    nextSectionIntent
                )
            }
        }
        return running
    }

    /**
     * schedules to start receiving updates when connection is effectively today (once)
     */
    fun scheduleTripStart() {
        // Removes any earlier trip-start receiver and alarm, so only one is pending.
        unregisterTripStartReceiver()
        tripStartReceiver = TripStartReceiver()
        ContextHelper.registerReceiver(
            context,
            tripStartReceiver,
            IntentFilter(ACTION_TRIP_START)
        )
        tripStartIntent = PendingIntent.getBroadcast(
            context, 0, Intent(ACTION_TRIP_START),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Unlike the next-section alarm, this fires exactly at the first section's calendar time,
        // with no added second.
        val tripStart = CalendarUtils.getSectionCalendar(connection, connection.getSection(0), true)
        val startMillis = tripStart.toEpochMillis()
        AndroidCompat.trySetExactAndAllowWhileIdle(
            alarmManager,
            AlarmManager.RTC_WAKEUP,
            startMillis,
            tripStartIntent
        )
    }

    /**
     * Resets the active strategy, steps past empty sections and starts the next real one. At the
     * end it returns false and leaves the index at sectionCount. For example, at index 1, with
     * section 2 empty and 3 normal, it starts 3.
     */
    @Synchronized
    fun advanceSection(): Boolean {
        var section: ConSection
        activeStrategy!!.reset()
        if (connection == null) {
            return false
        }
        // Each newly started section begins at step 0.
        sectionStep = 0
        do {
            currentSectionIndex++
            if (currentSectionIndex < 0 || currentSectionIndex >= connection.sectionCount) {
                return false
            }
            section = connection.getSection(currentSectionIndex)
        } while (section.arrivalTime.arrivalTime == section.departureTime.departureTime)
        return startSection()
    }

    /**
     * Each action string ties an alarm's PendingIntent to its receiver's IntentFilter, and the
     * extra carries the section index.
     */
    companion object {
        const val EXTRA_NEXT_SECTION_INDEX = "de.talnolor.android.extras.NEXT_SECTION_INDEX"
        const val ACTION_START_NEXT_SECTION = "de.talnolor.android.actions.START_NEXT_SECTION"
        const val ACTION_TRIP_START = "de.talnolor.android.actions.TRIP_START"
    }
}
