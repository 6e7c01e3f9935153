package talnolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import androidx.core.content.ContextCompat
import de.talnolor.mapcore.R
import de.talnolor.utils.ProductResourceProvider

/** Draws the icons of the map's markers. */
object MapDataBitmapGenerator {

    /**
     * A group's icon (renderGroupIcon), or for a single marker its own icon, else a round one in
     * its location's product colour, large for LARGE and NORMAL markers; anchored at its middle.
     */
    suspend fun renderMarker(context: Context, group: MarkerGroup): BitmapAnchor? {
        renderGroupIcon(context, group, group.isSelected)?.let { return it }
        val params = group.items.firstOrNull() ?: return null
        val large = group.style.markerSize == MarkerSize.LARGE || group.style.markerSize == MarkerSize.NORMAL
        val bitmap = params.icon
            ?: LocationMarkers.createMarkerBitmap(context, params.locationParamsType, ProductResourceProvider(context, params.location.icon), large)
            ?: return null
        return BitmapAnchor(bitmap, PointF(0.5f, 0.5f))
    }

    /** The favourite mark, [diameter] wide and centred at [centerY], from [left] less [inset]. */
    fun drawFavoriteBadge(context: Context, canvas: Canvas, inset: Int, diameter: Int, centerY: Int, left: Int) {
        val badge = ContextCompat.getDrawable(context, R.drawable.haf_menu_favorites) ?: return
        badge.setBounds(left - inset, centerY - diameter / 2, left - inset + diameter, centerY + diameter / 2)
        badge.draw(canvas)
    }
}
