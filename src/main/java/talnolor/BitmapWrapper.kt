package talnolor

import android.graphics.Bitmap

/**
 * Wrapper that holds an Android Bitmap and implements the BitmapLike interface.
 */
class BitmapWrapper(val bitmap: Bitmap) : BitmapLike {
    override fun getWidth(): Int = bitmap.width
    override fun getHeight(): Int = bitmap.height
    /**
     * This is not part of BitmapLike, so callers need the BitmapWrapper type.
     */
    fun prepareToDraw() { bitmap.prepareToDraw() }
}
