/*
 * Looks up the traffic settings seek bar inside the control on each call. The result is null when
 * that view is absent.
 */
package talnolor

import android.widget.SeekBar
import de.talnolor.android.R
import de.talnolor.ui.view.TrafficSettingsControl

internal class TrafficSettingsSeekBarProvider(
    private val control: TrafficSettingsControl
) : Function0<SeekBar?> {
    override fun invoke(): SeekBar? {
        return control.findViewById(R.id.seek_mobilitymap_traffic_settings)
    }
}
