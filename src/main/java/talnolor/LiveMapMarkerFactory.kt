/*
 * Builds arrow-shaped marker bitmaps for live map journeys. The fill color comes from the realtime
 * delay, the product color or fixed resource colors, depending on two config flags read once at
 * construction. Each distinct fill color is rendered once from the shared arrow drawable and
 * cached, so later calls with that color return the same Bitmap.
 */
package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.SparseArray
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.LiveMapJourney
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.RealtimeFormatter

/**
 * Builds the markers drawn on the live map
 */
class LiveMapMarkerFactory(context: Context) {
    val fixedArrowColor = MainConfig.instance.getBoolean("MAP_LIVEMAP_FIXED_ARROW_COLOR", false)
    val realtimeRing = MainConfig.instance.getBoolean("LIVEMAP_MARKER_REALTIME_RING", false)

    val arrowDrawable : GradientDrawable =
            ContextCompat
                    .getDrawable(
                            context,
                            R.drawable.haf_livemap_arrow
                    ) as GradientDrawable
    // Marker bitmaps cached by their fill color
    val bitmapCache = SparseArray<Bitmap>()


    fun createMarkerBitmap(journey: LiveMapJourney, showProductColor : Boolean, context: Context): Bitmap {
        val ringColor: Int
        val fillColor: Int
        if (realtimeRing) {
            val delayFormatter = RealtimeFormatter(context)
            val nextStop = journey.nextStop
            // A missing next stop falls back to realtime state 0 and delay Int.MIN_VALUE, which
            // the formatter receives under the livemap key.
            fillColor = delayFormatter.getDelayColor((nextStop?.realtimeState) ?: 0, (nextStop?.delay) ?: Int.MIN_VALUE, "livemap")
        } else {
            fillColor = if (fixedArrowColor) ContextCompat.getColor(context, R.color.haf_livemap_arrow_bg) else
                if (showProductColor && !journey.isBase && !fixedArrowColor) {
                    journey.journey.journey.product.icon.backgroundColor
                } else {
                    ContextCompat.getColor(context, R.color.haf_livemap_signet_product_fallback)
                }
        }
        ringColor = if (fixedArrowColor) ContextCompat.getColor(context, R.color.haf_livemap_arrow_border_fixed_bg_color)
        else ContextCompat.getColor(context, R.color.haf_livemap_arrow_border)
        // The cache is keyed by fill color alone, so a cached bitmap keeps the ring color and
        // stroke width of the first call that used that color.
        var drawable = bitmapCache[fillColor]
        if (drawable == null) {
            // mutate() gives the drawable its own state, so recoloring does not change other users
            // of the resource. Later calls get the same mutated instance back and recolor it
            // before it is rasterized.
            val newDrawable = arrowDrawable.mutate() as GradientDrawable
            newDrawable.setColor(fillColor)
            newDrawable.setStroke(context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_livemap_stroke_width), ringColor)
            drawable = GraphicUtils.toBitmap(newDrawable)
            bitmapCache.put(fillColor, drawable)
        }
        return drawable
    }
}
