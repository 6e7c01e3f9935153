/*
 * Copies the checkbox state into the enabled flag of the mobility settings held by the panel's
 * view model.
 */
@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package talnolor

import de.talnolor.map.viewmodel.MapLiveDataUtils
import de.talnolor.ui.view.ProductCheckBox

class ProductCheckBoxListener(private val fragment: MobilitySettingsPanel) : ProductCheckBox.OnCheckedChangeListener {
    override fun onCheckedChanged(view: ProductCheckBox, value: Boolean) {
        val mobilitySettingsObserver = fragment.viewModel.settingsObserver
        val settings = mobilitySettingsObserver.value
        // When no settings exist yet, null is passed to updateValue instead of a copy.
        MapLiveDataUtils.updateValue(mobilitySettingsObserver, settings?.copy(enabled = value))
    }
}
