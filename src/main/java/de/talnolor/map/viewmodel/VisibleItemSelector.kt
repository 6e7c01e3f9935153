/*
 * Passes the map screen state through only when the visible flag is true; false or null gives
 * null.
 */
package de.talnolor.map.viewmodel

import talnolor.MapScreenState

internal object VisibleItemSelector : Function2<MapScreenState?, Boolean?, MapScreenState?> {
    override fun invoke(item: MapScreenState?, visible: Boolean?) = item.takeIf { visible == true }
}
