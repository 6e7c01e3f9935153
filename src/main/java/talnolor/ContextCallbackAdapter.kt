/*
 * Dispatches several listener interfaces to one target object, casting it to the type each
 * callback needs, so every method works only for a matching target and throws ClassCastException
 * otherwise. Date changes clamp a push subscription's interval end, task completion hands a
 * location to a holder, and the other callbacks forward to a search screen, a scale or an
 * activity.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.location.Location
import android.text.TextUtils
import android.widget.Toast
import de.talnolor.android.R
import de.talnolor.app.menu.actions.ShowStackMenuAction
import de.talnolor.data.IntervalPushAbo
import de.talnolor.positioning.LocationGeoPosition
import de.talnolor.positioning.LocationService
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.UiUtils
import kotlin.math.pow

class ContextCallbackAdapter(private val target: Any) : OnDateChangedListener,
    ShowStackMenuAction.ViewNavigationProvider, OnTaskCompleteListener, OnlineOfflineSearchButton.SearchListener,
    DoubleTransform {
    override fun onDateChanged(date: TalnolorDateTime, isDepartureAfterArrival: Boolean) {
        val viewModel = (target as ResultFragment).viewModel
        val selectedAbo = viewModel.aboSource.value
        if (selectedAbo is IntervalPushAbo) {
            // For an interval push subscription the end is kept between 5 minutes and the
            // configured maximum, 120 by default, after the new begin.
            val maxInterval = MainConfig.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120)
            var newEnd = viewModel.intervalEndPublic.value
            if (newEnd == null) {
                newEnd = TalnolorDateTime(date)
            } else {
                newEnd = TalnolorDateTime(newEnd)
            }
            // An end before the begin counts as the next day; e.g. begin 23:30 with end 00:30
            // moves the end 24 hours on, 60 minutes after the begin.
            if (newEnd.isBeforeDateTime(date, false)) {
                newEnd.addHours(24)
            }
            val endTime = viewModel.intervalEnd
            // E.g. begin 08:00 and end 11:00 is 180 > 120, so the end becomes 10:00, while end
            // 08:03 becomes 08:05; only clamped ends are posted.
            if (newEnd.differenceInMinutes(date) > maxInterval) {
                newEnd = TalnolorDateTime(date)
                newEnd.addMinutes(maxInterval)
                endTime.postValue(newEnd)
            } else if (newEnd.differenceInMinutes(date) < 5) {
                newEnd = TalnolorDateTime(date)
                newEnd.addMinutes(5)
                endTime.postValue(newEnd)
            }
        }
        // The begin is posted whether or not a push subscription is selected.
        viewModel.intervalBegin.postValue(date)
    }
    
    override fun onComplete(result: TaskResult<*>) {
        val callback: LocationService.LastLocationCallback = target as TaskLocationService.LastLocationHolder
        // A failed task or a null result passes null to the holder.
        callback.set(if ((result.isSuccessful() && result.getResult() != null)) LocationGeoPosition(result.getResult() as Location) else null)
    }
    
    // The train search form starts its search itself (TrainSearchScreen.search).
    override fun onSearchClicked(isOnlineSearch: Boolean) = (target as TrainSearchScreen).search(isOnlineSearch)

    // Power curve from the threshold on, linear segment below it.
    override fun transform(x: Double): Double {
        return (target as PowerScale).let { scale ->
            if (x >= scale.threshold) {
                (scale.powerScale * x + scale.powerOffset).pow(scale.exponent) + scale.powerAddend
            } else {
                scale.linearScale * x + scale.linearOffset
            }
        }
    }

    override fun getViewNavigation(): ViewNavigation {
        return (target as BaseActivity).viewNavigation
    }
}
