package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import de.talnolor.mapcore.R
import de.talnolor.maps.LocationParamsType
import de.talnolor.utils.ProductResourceProvider

object LocationMarkers {
    /**
     * A round marker in the product's colour (grey when it has none): large for the start and the
     * points where a product begins, small for the others. Stopovers are rings, so the line shows
     * through.
     */
    @JvmStatic
    fun createMarkerBitmap(context: Context, type: LocationParamsType, resources: ProductResourceProvider, large: Boolean): Bitmap? {
        val size = context.resources.getDimensionPixelSize(
            if (large) R.dimen.haf_map_marker_start_marker_diameter else R.dimen.haf_map_marker_change_diameter
        )
        if (size <= 0) return null
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = resources.backgroundColor.takeIf { it != 0 } ?: Color.DKGRAY }
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        if (type == LocationParamsType.STOPOVER) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            canvas.drawCircle(size / 2f, size / 2f, size / 4f, paint)
        }
        return bitmap
    }
}
