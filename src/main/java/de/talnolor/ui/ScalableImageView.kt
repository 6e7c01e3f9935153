package de.talnolor.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talnolor.ZoomGestureListener
import java.net.URL

/** An image that the user zooms with two fingers, e.g. the full-screen picture of a message. */
class ScalableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private val scaleDetector = ScaleGestureDetector(context, ZoomGestureListener(this))

    init {
        // The gesture listener scales the image matrix, which only a MATRIX image applies.
        scaleType = ScaleType.MATRIX
    }

    /** Loads the picture from the URL off the main thread; a picture that fails to load leaves the view empty. */
    fun setImageUrl(url: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val bitmap = withContext(Dispatchers.IO) {
                runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            }
            if (bitmap != null) setImageBitmap(bitmap)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        return true
    }
}
