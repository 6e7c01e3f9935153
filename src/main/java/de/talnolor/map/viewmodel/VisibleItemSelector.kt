package de.talnolor.map.viewmodel

import talnolor.MapItem

internal object VisibleItemSelector : Function2<MapItem?, Boolean?, MapItem?> {
    /**
     * Returns the item only when visibility is exactly true; null counts as hidden.
     */
    override fun invoke(item: MapItem?, visible: Boolean?) = item.takeIf { visible == true }
}
