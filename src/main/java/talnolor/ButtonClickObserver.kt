package talnolor

import androidx.lifecycle.Observer
import android.view.View

/**
 * Rebinds the click listener of [button] whenever new map parameters are observed.
 * @property button The button whose click listener is set.
 * @property owner The owner of this observer.
 */
class ButtonClickObserver(
    private val button: View,
    private val owner: OwnerFragment,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The observed value must be MapParams; any other type throws ClassCastException.
        val mapParams = value as OwnerViewModel.MapParams
        button.setOnClickListener(MapParamsClickListener(owner, mapParams))
    }
}
