/*
 * One adapter implements four callback interfaces over a shared target. Each override casts target
 * to the type it needs, so the same instance is built per use with a different target.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.IntervalPushAbo

class MultiCallbackAdapter(@JvmField val target: Any?) :

        IntervalEndCallback,
        Callback,
        MapCameraListener,
        DateTimeCallback {

    /**
     * For interval subscriptions, keeps the interval between 5 and k minutes long by moving its
     * begin. For example, with the default k of 120 and end 11:00, a begin of 08:00 becomes 09:00.
     */
    override fun updateIntervalEnd(end: TalnolorDateTime, changed: Boolean) {
        val vm = (target as PushFragment).viewModel
        if (vm.aboSource.value is IntervalPushAbo) {
            val k = MainConfig.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120)
            // With no begin yet, end is the anchor, so the difference is 0 and begin becomes end
            // minus 5 minutes.
            val beginAnchor = vm.intervalBeginPublic.value ?: end
            val begin = TalnolorDateTime(beginAnchor)
            // An end earlier than begin is taken as crossing midnight, so begin moves back a day.
            if (end.isBeforeDateTime(begin, false)) {
                begin.addHours(-24)
            }
            if (end.differenceInMinutes(begin) > k) {
                val newBegin = TalnolorDateTime(end)
                newBegin.addMinutes(-k)
                vm.intervalBegin.postValue(newBegin)
            } else if (end.differenceInMinutes(begin) < 5) {
                val newBegin = TalnolorDateTime(end)
                newBegin.addMinutes(-5)
                vm.intervalBegin.postValue(newBegin)
            }
        }
        // End is posted in every case, after any begin change.
        vm.intervalEnd.postValue(end)
    }

    /**
     * Target is a two-argument function; the second argument is always false here.
     */
    override fun invokeCallback(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val callback = target as (Any?, Boolean) -> Any?
        callback.invoke(value, false)
    }

    /**
     * Null when there is no request or it has no start location.
     */
    override fun getLocationName(): String? {
        val req = target as DepartureRequest?
        return if (req != null) {
            val loc = req.startLocation
            if (loc != null) loc.name else null
        } else null
    }

    /**
     * Piecewise inverse: power-curve branch at or above threshold times linearScale, linear branch
     * below.
     */
    override fun evaluate(x: Double): Double {
        val power = target as PowerScale
        val inv = power.scale
        val t = power.threshold
        val linearScale = power.linearScale
        return if (x >= t * linearScale) {
            (Math.pow(x - power.shift, 1.0 / power.exponent) - power.offset) / inv
        } else {
            (x - power.linearOffset) / linearScale
        }
    }
}
