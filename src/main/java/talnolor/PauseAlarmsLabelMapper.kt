package talnolor

import de.talnolor.android.R

object PauseAlarmsLabelMapper : (Boolean) -> Int {
    override fun invoke(paused: Boolean): Int {
        val resId = if (paused) R.string.haf_push_pause_alarms_pause else R.string.haf_push_pause_alarms_active

        // The label resource switches on whether alarms are paused.
        return resId
    }
}
