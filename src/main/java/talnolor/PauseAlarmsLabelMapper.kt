package talnolor

import de.talnolor.android.R
import de.talnolor.utils.Text

object PauseAlarmsLabelMapper : (Boolean) -> Any? {
    override fun invoke(paused: Boolean): Any? {
        val resId = if (paused) R.string.haf_push_pause_alarms_pause else R.string.haf_push_pause_alarms_active

        // The label resource switches on whether alarms are paused; no format arguments are
        // passed.
        return Text.FromResource(resId, *emptyArray<Any>())
    }
}
