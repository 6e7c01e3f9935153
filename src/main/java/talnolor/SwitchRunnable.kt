package talnolor

import de.talnolor.android.R
import de.talnolor.utils.PerlUpdater

class SwitchRunnable(private val kind: Int, private val payload: Any) : Runnable {
    override fun run() {
        // The payload must match the kind: 0 a function, 1 a StationTableResultScreen, 2 a
        // SubscribeResultCallback, anything else a PerlUpdater.
        when (kind) {
            0 -> (payload as () -> Unit).invoke()
            1 -> (payload as StationTableResultScreen).stationList.scrollToPosition(0)
            2 -> (payload as SubscribeResultCallback).screen.run {
                preferences?.show()
                preferences?.setContentView(R.layout.haf_load_view)
            }
            else -> (payload as PerlUpdater).updateAndScheduleNext()
        }
    }
}
