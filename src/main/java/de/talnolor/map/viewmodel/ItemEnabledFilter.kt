/*
 * Reports whether the selected quick-selection item is enabled while the current mode is not
 * negative.
 */
package de.talnolor.map.viewmodel

import talnolor.MobilitySettings

internal object ItemEnabledFilter : Function2<Int?, MobilitySettings?, Boolean> {
    /**
     * Null settings, no selected item or a disabled item give false; a null mode counts as 0, so
     * it passes the check.
     */
    override fun invoke(currentMode: Int?, m: MobilitySettings?) = m?.selectedQuickSelectionItem()?.takeIf { it.enabled }?.let { it -> (currentMode ?: 0) > -1 } ?: false
}
