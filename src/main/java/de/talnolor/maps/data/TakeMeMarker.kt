package de.talnolor.maps.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import de.talnolor.data.history.SmartLocation

/** The marker of a "take me there" place: its icon on a white disc. */
object TakeMeMarker {
    @JvmStatic
    fun createBitmap(context: Context, location: SmartLocation, size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
        // The icon fills the middle half of the disc.
        location.getDrawable(context)?.let {
            it.setBounds(size / 4, size / 4, size * 3 / 4, size * 3 / 4)
            it.draw(canvas)
        }
        return bitmap
    }
}
