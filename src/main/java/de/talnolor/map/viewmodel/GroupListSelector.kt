/*
 * Maps mobility settings to their quick-selection groups, and yields null when the settings are
 * null.
 */
package de.talnolor.map.viewmodel

import de.talnolor.maps.pojo.QuickSelectionGroup
import talnolor.MobilitySettings

internal object GroupListSelector : Function1<MobilitySettings?, List<QuickSelectionGroup>?> {
    override fun invoke(state: MobilitySettings?) = state?.groups
}
