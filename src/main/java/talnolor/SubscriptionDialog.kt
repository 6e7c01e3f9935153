/*
 * Drives one push subscription (abo) from the UI: activate prepares a ConnectionRequest for it and
 * reports back through OnDoneCallback, open shows a screen that matches the abo's type, and show
 * offers a dialog that leads there. computeTargetTime picks the date the request should carry,
 * from the abo's repeat weekdays, its interval start or the days its connection or journey runs,
 * and updateRequest writes that date into pendingRequest. pendingRequest and progressDialog are
 * shared state: activate and open fill the request, and the inner ResultListener closes the dialog
 * when alternatives loading ends.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.Connection
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.UiUtils
import de.talnolor.utils.putRequestParams
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import de.talnolor.data.JourneyConSection
import androidx.appcompat.app.AlertDialog
import kotlin.math.abs

class SubscriptionDialog(
    @JvmField val abo: PushAbo,
    @JvmField val scopeName: String?
) {

    /**
     * Request being prepared for the abo; null means activate still has to build one, and for an
     * IntervalPushAbo open replaces it with the abo's own reqParams.
     */
    @JvmField
    var pendingRequest: ConnectionRequest? = null

    /**
     * Only dismissed and cleared in this class, by ResultListener once loading ends either way.
     */
    @JvmField
    var progressDialog: androidx.appcompat.app.AlertDialog? = null

    fun updateRequest() {
        // Because of the safe call, computeTargetTime is not evaluated at all when there is no
        // pending request, so this does nothing then.
        pendingRequest?.setDateInternal(computeTargetTime(), false)
    }

    fun activate(context: Context, callback: OnDoneCallback) {
        // An existing request is reused with a refreshed date, and the callback runs at once.
        if (pendingRequest != null) {
            updateRequest()
            ConnectionRequest(pendingRequest!!)
            callback.onDone()
            return
        }
        // With the PUSH_ALTERNATIVES_USE_SOT flag off, the cast assumes the abo is a
        // ConnectionPushAbo; any other type throws ClassCastException here.
        if (!MainConfig.instance.getBoolean("PUSH_ALTERNATIVES_USE_SOT", false)) {
            pendingRequest = ConnectionRequest((abo as ConnectionPushAbo).reqParams)
            updateRequest()
            ConnectionRequest(pendingRequest!!)
            callback.onDone()
            return
        }
        // Repeating abos are resolved asynchronously: the callback is handed to
        // ConnectionAboCallback and is not run here, and a non-ConnectionPushAbo returns without
        // ever calling it.
        if (abo.isRepetitionSet) {
            val pushAbo = abo as? ConnectionPushAbo ?: return
            AlternativesLoader(context, pushAbo).load(ConnectionAboCallback(this, callback))
        } else {
            if (abo !is ConnectionPushAbo) {
                return
            }
            val connection = abo.connection
            // Builds the request from the serialized form of abo.reqParams and marks it as a push
            // request tied to the connection's reconstruction key; the !! throws if
            // deserialization yields null.
            pendingRequest = Request.deserializeAs(ConnectionRequest::class.java, abo.reqParams.serialize2(0))!!.apply {
                this.isPushAbo = true
                this.reconstructionKey = connection.reconstructionKey
            }
            updateRequest()
            ConnectionRequest(pendingRequest!!)
            callback.onDone()
        }
    }

    /**
     * Returns the date the subscription's request should use, or now when no branch yields one.
     * IntervalPushAbo is tested before ConnectionPushAbo, so an abo that matches both takes the
     * interval path.
     */
    fun computeTargetTime(): TalnolorDateTime {
        var dayOffset = 0
        val now = TalnolorDateTime(0)
        var targetTime: TalnolorDateTime? = null

        // One-off abos reuse the stored request date or the journey departure time.
        if (!abo.isRepetitionSet) {
            if (abo is ConnectionPushAboDetails) {
                targetTime = abo.reqParams.date
            } else if (abo is JourneyPushAbo) {
                targetTime = abo.journeyDepartureTime
            }
        } else if (abo is IntervalPushAbo) {
            // Scanning starts at yesterday: dayIndex is yesterday's day count modulo 7, and
            // offsets dayIndex..dayIndex+6 wrap once through selectedWeekdays, which covers
            // yesterday and the next six days.
            val daysSinceEpoch = now.daysSinceEpochBase - 1
            val dayIndex = daysSinceEpoch % 7
            val maxDayIndex = dayIndex + 6

            if (dayIndex <= maxDayIndex) {
                for (offset in dayIndex..maxDayIndex) {
                    val checkDay = if (offset >= 7) offset - 7 else offset
                    if (abo.selectedWeekdays[checkDay]) {
                        val startTime = abo.intervalBegin.hourMinuteValue
                        // The candidate day is yesterday plus k, where k = offset - dayIndex; a
                        // day qualifies while now is not past its interval start plus the request
                        // duration plus 180 minutes.
                        val candidate = TalnolorDateTime(daysSinceEpoch + offset - dayIndex, startTime)
                        candidate.addMinutes(abo.reqParams.duration)
                        candidate.addMinutes(180)

                        if (now.compareToDateTime(candidate) <= 0) {
                            // Example: if yesterday (k = 0) still qualifies, dayOffset is -1 and
                            // the target is yesterday at intervalBegin; if k = 2 qualifies first,
                            // dayOffset is 1, which is tomorrow. With no match, dayOffset stays 0
                            // and the target is today.
                            dayOffset = offset - dayIndex - 1
                            break
                        }
                    }
                }
            }
            val calculatedDaysSinceEpoch = now.daysSinceEpochBase + dayOffset
            val startTime = abo.intervalBegin.hourMinuteValue
            targetTime = TalnolorDateTime(calculatedDaysSinceEpoch, startTime)
        } else if (abo is ConnectionPushAbo) {
            val connection = abo.connection
            val startDate = abo.connection.operationDays?.timetableBegin
            val weekPattern = abo.connection.operationDays?.weekdaysBitfield
            val requestDate = abo.reqParams.date

            if (startDate != null && weekPattern != null && requestDate != null) {
                // start one day early so that connections running past midnight are found
                val offset = now.daysSinceEpochBase - startDate.daysSinceEpochBase - 1
                val startDaysSinceEpoch = startDate.daysSinceEpochBase

                // Example: a timetable starting on day 100 with now on day 105 gives offset 4, so
                // scanning starts at pattern index 4, which is day 104; when now is on or before
                // the timetable start, the negative offset is clamped to 0.
                for (i in maxOf(offset, 0) until weekPattern.length) {
                    // Each '1' in weekPattern marks a running day counted from the timetable
                    // start; that day's count modulo 7 indexes selectedWeekdays.
                    if (weekPattern[i] == '1') {
                        val dateCandidate = (i + startDaysSinceEpoch).let { daysNumber ->
                            if (abo.selectedWeekdays[daysNumber % 7]) {
                                val realTimeInfo = run {
                                    // The reference departure is that of the last
                                    // JourneyConSection, found by scanning sections from the end,
                                    // or the connection origin when there is none.
                                    var j = connection.sections.size - 1
                                    while (j > -1) {
                                        if (connection.sections[j] is JourneyConSection) {
                                            return@run connection.sections[j].departure
                                        }
                                        j--
                                    }
                                    connection.origin
                                }

                                val candidateTime = TalnolorDateTime(daysNumber, realTimeInfo.departureTime)
                                // A day stays usable until 120 minutes after that departure; the
                                // first usable day gets the request's own hour and minute, not the
                                // departure's.
                                candidateTime.addMinutes(120)

                                if (now.compareToDateTime(candidateTime) <= 0) {
                                    TalnolorDateTime(daysNumber, requestDate.hourMinuteValue)
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        }
                        if (dateCandidate != null) {
                            targetTime = dateCandidate
                            break
                        }
                    }
                }
            }
            // Covers missing operation days, a pattern with no usable day, and a null request
            // date.
            if (targetTime == null) {
                targetTime = abo.reqParams.date
            }
        } else if (abo is JourneyPushAbo) {
            // Seed for the nearest-day search, set to epoch millis 0; when no day qualifies, this
            // value is returned rather than now.
            val defaultTime = TalnolorDateTime(0)
            defaultTime.setEpochMillis(0L)
            var nearestTime = defaultTime

            val days = abo.journey.validity?.operationDays?.getOrNull(0)?.value

            if (days != null) {
                val startDaysSinceEpoch = days.timetableBegin?.daysSinceEpochBase
                val departure = abo.journeyDepartureTime

                if (startDaysSinceEpoch != null) {
                    val weekPattern = days.weekdaysBitfield
                    if (weekPattern != null && departure != null) {
                        // Unlike the connection branch, every listed day is checked, and the one
                        // closest to now in either direction wins, so past days count too.
                        for (i in 0 until weekPattern.length) {
                            if (weekPattern[i] == '1') {
                                val daysNumber = i + startDaysSinceEpoch
                                if (abo.selectedWeekdays[daysNumber % 7]) {
                                    val candidateTime = TalnolorDateTime(daysNumber, departure.hourMinuteValue)
                                    if (abs(candidateTime.differenceInMinutes(now)) < abs(nearestTime.differenceInMinutes(now))) {
                                        nearestTime = candidateTime
                                    }
                                }
                            }
                        }
                    }
                }
            }
            targetTime = nearestTime
        }
        return targetTime ?: now
    }

    fun resetNewEventCount() {
        // Fire-and-forget on a new MainScope switched to Dispatchers.IO; the scope is not kept, so
        // nothing here waits for or cancels the reset.
        MainScope().launch(Dispatchers.IO) {
            PushAboRepositoryHolder.instance.aboStore.resetNewEventCount(abo.id)
        }
    }

    fun open(activity: FragmentActivity, navigation: ViewNavigation) {
        // The interval and journey branches reset the new-event count and track the open before
        // navigating; the connection branch does neither here, and
        // ResultListener.onConnectionFound does both.
        if (abo is IntervalPushAbo) {
            resetNewEventCount()
            PushAboTracker.trackOpen()
            // Assigns the abo's own request object, so a later updateRequest sets the date on
            // abo.reqParams itself.
            pendingRequest = abo.reqParams
            tryShowOverview(activity, abo, navigation)
        } else if (abo is ConnectionPushAbo) {
            val loader = AlternativesLoader(activity, abo)
            // Launched in the activity's lifecycleScope, so the work is cancelled when the
            // activity is destroyed.
            activity.lifecycleScope.launch(
                block = ConnectionSelectCoroutine(activity, navigation, loader, this@SubscriptionDialog, null)
            )
        } else if (abo is JourneyPushAbo) {
            resetNewEventCount()
            PushAboTracker.trackOpen()
            // The !! throws if newInstance returns null.
            val detailsScreen = JourneyDetailsScreen2.newInstance(abo.journey, null)!!
            navigation.show(detailsScreen, Push, 7)
        }
    }


    /** Shows the subscription's messages; their screen opens the details. */
    fun openSubscription(navigation: ViewNavigation) {
        navigation.show(PushMessageListFragment.newInstance(abo), Push, 7)
    }

    /**
     * Shows the subscription's route with the action to open it; [listener] runs when the action
     * is chosen.
     */
    fun show(context: Context, listener: Listener) {
        AlertDialog.Builder(context)
            .setTitle(context.getString(de.talnolor.android.R.string.haf_push_route, abo.getStartLocationName(), abo.getDestinationLocationName()))
            .setPositiveButton(de.talnolor.android.R.string.haf_push_subscription_show) { _, _ -> listener.onAction() }
            .setNegativeButton(de.talnolor.android.R.string.haf_cancel, null)
            .show()
    }

    fun interface Listener {
        fun onAction()
    }

    /**
     * activate calls this synchronously on every path except the asynchronous repeating one and
     * its early returns.
     */
    fun interface OnDoneCallback {
        fun onDone()
    }

    /**
     * Inner so that it can read abo and scopeName and clear the outer progressDialog.
     */
    inner class ResultListener(
        @JvmField val activity: FragmentActivity,
        @JvmField val navigation: ViewNavigation
    ) : AlternativesLoader.Listener {

        override fun onConnectionFound(connection: Connection, requestParams: ConnectionRequest?) {
            resetNewEventCount()
            PushAboTracker.trackOpen()
            progressDialog?.dismiss()
            progressDialog = null

            // The arguments carry the abo id and request params under fixed keys; the scope name
            // is added only after the view model is created.
            val arguments = Bundle()
            arguments.putString("de.talnolor.arguments.details.aboId", abo.id)
            putRequestParams(arguments, "de.talnolor.arguments.details.requestParams", requestParams)

            val screen = ConnectionDetailsScreen().apply {
                this.arguments = arguments
            }

            // The view model for this activity and screen is created and given the found
            // connection before the screen is shown.
            ConnectionOverviewViewModel.createViewModel(activity, screen, null).selectConnection(null, connection)

            // Reuses any existing arguments bundle, so the abo id and request params stay in
            // place.
            scopeName?.let {
                val args = screen.arguments ?: Bundle()
                args.putString("ScopedViewModels.scopeName", it)
                screen.arguments = args
            }

            navigation.show(screen, Push, 7)
        }

        /**
         * On failure, the progress dialog is dismissed and a toast is shown; nothing is navigated.
         */
        override fun onNotFound() {
            progressDialog?.dismiss()
            progressDialog = null
            UiUtils.showToast(activity, activity.resources.getString(de.talnolor.android.R.string.haf_push_load_failed))
        }
    }
}
