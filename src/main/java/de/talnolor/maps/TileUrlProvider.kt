package de.talnolor.maps

import java.net.URL

/**
 * Tiles that the map engine draws over or instead of its own map: where each tile is (null: none),
 * their size, drawing order, opacity, zoom levels and an offline copy.
 */
interface TileUrlProvider {
    fun getID(): String

    fun getMaxZoomlevel(): Int

    fun getMinZoomlevel(): Int

    fun getOfflineUrl(): String?

    fun getTileBaseUrl(): String

    fun getTileHeight(): Int

    fun getTileUrl(x: Int, y: Int, zoom: Int): URL?

    fun getTileWidth(): Int

    fun getZIndex(): Float

    fun isOnlyOnline(): Boolean

    fun setEnabled(enabled: Boolean)

    fun getAlpha(): Float
}
