package de.talnolor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import de.talnolor.data.ConSection
import de.talnolor.data.Journey
import de.talnolor.data.LegDetails
import de.talnolor.data.StyledProductIcon

/**
 * The resources that show a product: its icon drawable "haf_<key>", the map marker drawable
 * "haf_map_<key>" and the icon's colours. A missing icon or a key without a drawable gives 0 / null,
 * so callers choose their own fallback (e.g. [getDefaultResources]).
 */
class ProductResourceProvider(private val context: Context, private val icon: StyledProductIcon?) {

    constructor(context: Context, product: LegDetails?) : this(context, product?.icon)

    constructor(context: Context, section: ConSection?) : this(context, section?.icon)

    /** A journey is shown by the product it runs as. */
    constructor(context: Context, journey: Journey?) : this(context, journey?.product)

    @get:DrawableRes
    val drawableResourceId: Int
        get() = GraphicUtils.getDrawableResByName(context, icon?.key?.takeIf { it.isNotEmpty() }?.let { "haf_$it" })

    @get:DrawableRes
    val mapDrawableResourceId: Int
        get() = GraphicUtils.getDrawableResByName(context, icon?.key?.takeIf { it.isNotEmpty() }?.let { "haf_map_$it" })

    val drawable: Drawable?
        get() = GraphicUtils.getDrawableByName(context, icon?.key?.takeIf { it.isNotEmpty() }?.let { "haf_$it" })

    // Colours are 0 when the icon sets none; callers then take their own resource colour.
    val foregroundColor: Int
        get() = icon?.foregroundColor ?: 0

    val backgroundColor: Int
        get() = icon?.backgroundColor ?: 0

    val borderColor: Int
        get() = icon?.borderColor ?: 0

    /** The key under which a signet finds its background drawable: the icon's own key. */
    val backgroundResourceKey: String?
        get() = icon?.key

    /** The icon drawn [height] pixels high, keeping its aspect ratio; null without a drawable. */
    fun getBitmap(height: Int): Bitmap? {
        val bitmap = GraphicUtils.getBitmapOrNull(context, drawableResourceId) ?: return null
        if (bitmap.height <= 0 || height <= 0) return bitmap
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width * height / bitmap.height), height, true)
    }

    companion object {
        /** The key of the icon shown for a product that has none of its own. */
        private const val DEFAULT_KEY = "prod_default"

        /** The resources of the app-wide default product icon. */
        @JvmStatic
        fun getDefaultResources(context: Context): ProductResourceProvider =
            ProductResourceProvider(context, StyledProductIcon(key = DEFAULT_KEY))
    }
}

/** The map marker drawable of a product icon name ("haf_map_<name>"); 0 without one. */
fun String.asProductMapDrawableResId(context: Context): Int =
    ProductResourceProvider(context, StyledProductIcon(key = this)).mapDrawableResourceId
