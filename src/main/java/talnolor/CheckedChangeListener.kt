package talnolor

import android.widget.CompoundButton
import de.talnolor.location.stationtable.StationTableOverviewOptions

/**
 * Type 0 forwards the new state to a `(Boolean) -> Unit` callback,
 * any other type sets the opposite button of [StationTableOverviewOptions] to the inverse state.
 */
class CheckedChangeListener(@JvmField val type: Int, @JvmField val target: Any) : CompoundButton.OnCheckedChangeListener {
    @Suppress("UNCHECKED_CAST")
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Type 0 requires target to be a (Boolean) -> Unit; any other type requires a
        // StationTableOverviewOptions, or the cast throws.
        when (type) {
            0 -> {
                val onChange = target as (Boolean) -> Unit
                onChange(isChecked)
            }
            else -> (target as StationTableOverviewOptions).oppositeButton.isChecked = !isChecked
        }
    }
}
