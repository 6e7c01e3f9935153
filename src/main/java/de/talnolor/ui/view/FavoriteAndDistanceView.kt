package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.utils.StringUtils

/** The distance from the current position to a location. */
class FavoriteAndDistanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var location: Location? = null
    private var current: GeoPoint? = null
    private var showDirection = false
    private var showFavorite = false

    fun setShowDirection(show: Boolean) {
        showDirection = show
    }

    fun setShowFavorite(show: Boolean) {
        showFavorite = show
    }

    fun setLocation(location: Location?) {
        this.location = location
        update()
    }

    fun setCurrentLocation(position: GeoPoint?) {
        current = position
        update()
    }

    private fun update() {
        val target = location?.geoPoint
        val from = current
        text = if (target != null && from != null) StringUtils.getFormattedDistance(context, distanceMeters(from, target)) else null
    }

    private fun distanceMeters(a: GeoPoint, b: GeoPoint): Int {
        val result = FloatArray(1)
        android.location.Location.distanceBetween(a.latitudeE6 / 1e6, a.longitudeE6 / 1e6, b.latitudeE6 / 1e6, b.longitudeE6 / 1e6, result)
        return result[0].toInt()
    }
}
