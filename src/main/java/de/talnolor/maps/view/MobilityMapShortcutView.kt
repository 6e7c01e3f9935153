/*
 * Shows quick-selection toggle buttons for the mobility map and feeds their toggles back into
 * MapViewModel. setUp must run before any toggle, because it sets the lateinit model that the
 * listener reads, and it also starts observing the model's quick selection through a
 * MapShortcutObserver. A toggle rewrites the matching group in the quick-selection live data. For
 * items that reference a layer, it also switches the live-map products whose bits overlap that
 * layer's product mask. Button content descriptions combine a resource looked up by title with an
 * activated or deactivated phrase.
 */
@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package de.talnolor.maps.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.updateValue
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ComplexToggleButton
import de.talnolor.utils.TalnolorTextUtils

import talnolor.LifecycleHolder
import talnolor.MapShortcutObserver

open class MobilityMapShortcutView : LinearLayout {

    val toggleListener = ShortcutToggleListener()

    inner class ShortcutToggleListener : ComplexToggleButton.OnToggleListener {

        override fun onToggle(toggleButton: ComplexToggleButton, enabled: Boolean) {
            (toggleButton.tag as? QuickSelectionGroup)?.let { toggledItem ->

                mapViewModel.quickSelectionLiveData.value?.groups?.firstOrNull { it == toggledItem }?.let { matchingGroup ->
                    if (toggledItem.buttonModifiesSettings) {
                        matchingGroup.quickSelectionItem.forEach { update ->
                            mapViewModel.updateQuickSelection(update, enabled)
                        }
                    }

                    val quickSelectionItems = if (toggledItem.buttonModifiesSettings) matchingGroup.quickSelectionItem.map { item ->
                        item.copy(enabled = enabled)
                    } else {
                        matchingGroup.quickSelectionItem
                    }

                    val newGroup = matchingGroup.copy(
                        quickSelectionItem = quickSelectionItems,
                        enabled = enabled
                    )
                    val quickSelection = mapViewModel.quickSelectionLiveData.value
                    // Swaps the matching group by equality within the current value. A null groups
                    // list becomes an empty list here.
                    mapViewModel.quickSelectionLiveData.updateValue(
                        quickSelection?.copy(featureGroups = quickSelection.groups?.map { group ->
                            if (group == toggledItem) newGroup else group
                        }.orEmpty())
                    )
                }

                // This runs even when no matching group was found above, and it uses the toggled
                // group's original items. Example: a productMask of 6 and prodBitsDecimal 4 give 6
                // and 4 = 4, so that product is updated; prodBitsDecimal 1 gives 0, so it is
                // skipped.
                mapViewModel.liveMapSettings.value?.liveMapProducts.orEmpty().forEach { product ->
                    toggledItem.quickSelectionItem.forEach { quickSelectionItem ->
                        val template = quickSelectionItem.layerRef
                        if (template != null) {
                            if (template.productMask != null && (template.productMask!!.toInt() and product.prodBitsDecimal) != 0) {
                                mapViewModel.updateLiveProduct(product, enabled)
                            }
                        }
                    }
                }
            }
        }

    }


    class ClickTrackingListener : View.OnClickListener {

        override fun onClick(view: View?) {
            // The same event is sent for every click, whichever view was pressed.
            Webbug.trackEvent("mobilitymap-quickfilter-pressed")
        }
    }

    lateinit var mapViewModel: MapViewModel

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    fun setUp(model: MapViewModel, lifecycleOwner: LifecycleHolder) {
        mapViewModel = model
        // Each setUp call adds another observer, so calling it twice leaves two observers
        // registered.
        mapViewModel.quickSelection.observe(lifecycleOwner, MapShortcutObserver(1, this))
    }

    fun setButtonDescription(button: ComplexToggleButton, title: String?, selected: Boolean) {
        title
            ?.let { TalnolorTextUtils.getResourceStringByName(context, it, null) }
            ?.let {
                val selectionStateString = context.resources.getString(
                    if (selected) {
                        R.string.haf_descr_productfilter_item_activated
                    } else {
                        R.string.haf_descr_productfilter_item_deactivated
                    }
                )

                button.contentDescription = context.resources.getString(
                    R.string.haf_descr_productfilter_item_text, it, selectionStateString)
            } ?: run {
                // Reached when the title is null or no resource string matches it, which leaves
                // the button with no content description.
                button.contentDescription = null
            }
    }

}
