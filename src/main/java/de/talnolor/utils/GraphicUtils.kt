package de.talnolor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.math.max
import kotlin.math.roundToInt

object GraphicUtils {
    /** The drawable id for a resource name from settings or server data; 0 when the app has none. */
    @JvmStatic
    @DrawableRes
    fun getDrawableResByName(context: Context, name: String?): Int {
        if (name.isNullOrEmpty()) return 0
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    @JvmStatic
    @DrawableRes
    fun getIconResIdByName(context: Context, name: String?, @DrawableRes defaultRes: Int): Int =
        getDrawableResByName(context, name).takeIf { it != 0 } ?: defaultRes

    @JvmStatic
    fun getDrawableByName(context: Context, name: String?): Drawable? =
        getDrawableResByName(context, name).takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }

    @JvmStatic
    fun getBitmapOrNull(context: Context, @DrawableRes resId: Int): Bitmap? =
        if (resId == 0) null else ContextCompat.getDrawable(context, resId)?.let { toBitmap(it) }

    /** The resource drawn so that its longer side is [size] pixels. */
    @JvmStatic
    fun getScaledBitmapOrNull(context: Context, @DrawableRes resId: Int, size: Int): Bitmap? =
        scale(getBitmapOrNull(context, resId), size)

    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // Shapes without an intrinsic size get one pixel so a bitmap can still be made.
        val width = max(drawable.intrinsicWidth, 1)
        val height = max(drawable.intrinsicHeight, 1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /** Scales, keeping the ratio, so that the longer side is [size] pixels. */
    @JvmStatic
    fun scale(bitmap: Bitmap?, size: Int): Bitmap? {
        if (bitmap == null || size <= 0) return bitmap
        val factor = size.toFloat() / max(bitmap.width, bitmap.height)
        return resize(bitmap, factor)
    }

    /** Only shrinks: a bitmap that fits already comes back as it is. */
    @JvmStatic
    fun scaleDownKeepingRatio(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val factor = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        return if (factor >= 1f) bitmap else resize(bitmap, factor)
    }

    private fun resize(bitmap: Bitmap, factor: Float): Bitmap = Bitmap.createScaledBitmap(
        bitmap,
        max((bitmap.width * factor).roundToInt(), 1),
        max((bitmap.height * factor).roundToInt(), 1),
        true
    )

    @JvmStatic
    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** The largest power of two that keeps the decoded image at least as large as the bounds. */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, maxWidth: Int, maxHeight: Int): Int {
        var sampleSize = 1
        if (maxWidth <= 0 || maxHeight <= 0) return sampleSize
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2
        }
        return sampleSize
    }

    /**
     * Vector drawables are cached per resource; a mutated copy keeps the tint set on this view
     * from leaking to other views of the same icon.
     */
    @JvmStatic
    fun invalidateVectorCache(view: View?) {
        val imageView = view as? ImageView ?: return
        imageView.drawable?.let { imageView.setImageDrawable(it.mutate()) }
    }
}

fun Drawable.toBitmap(): Bitmap? = if (intrinsicWidth > 0 && intrinsicHeight > 0) GraphicUtils.toBitmap(this) else null

fun Bitmap.toDrawable(context: Context): Drawable = BitmapDrawable(context.resources, this)
