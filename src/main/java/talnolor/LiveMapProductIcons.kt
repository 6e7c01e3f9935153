/*
 * Builds map marker icons for live-map products. The constructor indexes the configured products
 * by each set product bit, plus an optional line name, and findProduct looks a journey up in that
 * index. buildIcon then tries a series of sources in order until one succeeds: a secondary ring
 * icon, a circular bitmap drawn from the journey's colours and label, a drawable named by the
 * product, a "haf_map_live_" drawable named by the journey, and finally defaultIcon. It can then
 * overlay a warning badge. Each IconResult carries flags from computeIconKey, which folds the
 * journey state that affects the icon's look into one integer.
 */
package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Journey
import de.talnolor.data.Journey2
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.asProductMapDrawableResId
import java.util.Hashtable

/**
 * Builds a lookup key from the product class and, if present, the line name. For example, (4,
 * "S1") gives "clmsk|4|S1" and (4, null) gives "clmsk|4". An empty name yields the same key as
 * null.
 */
fun buildKey(type: Int, name: String?) = StringBuilder()
    .append("clmsk|")
    .append(type)
    .apply {
        if (!TextUtils.isEmpty(name)) {
            append("|").append(name)
        }
    }
    .toString()

class LiveMapProductIcons(val context: Context, products: List<LiveMapProduct>?) {

    // Holds either a drawable resource id (non-zero) or a ready bitmap, plus the flags from
    // computeIconKey. Consumers such as loadIcon check resourceId before bitmap.
    class IconResult(val resourceId: Int, val bitmap: Bitmap?, val flags: Int)

    // If two products map to the same key, the one added later replaces the earlier one.
    val productsByKey = Hashtable<String, LiveMapProduct>()

    init {
        /**
         * Walks the powers of two up to prodBitsDecimal and registers the product once per set
         * bit. For example, 5 gives pos 1 (set), 2 (clear), 4 (set), then 8 > 5 stops the loop,
         * giving keys for 1 and 4. A value of zero or less adds no keys.
         */
        products?.forEach { product ->
            var pos = 1
            while (pos <= product.prodBitsDecimal) {
                val activeBit = product.prodBitsDecimal and pos
                if (activeBit == pos && activeBit != 0) {
                    // Products with a line name are only found by the name-specific key; those
                    // without one serve as the class-wide fallback in findProduct.
                    if (!TextUtils.isEmpty(product.lineName)) {
                        productsByKey[buildKey(activeBit, product.lineName)] = product
                    } else {
                        productsByKey[buildKey(activeBit, null)] = product
                    }
                }
                pos *= 2
            }
        }
    }

    // size is a dimension resource id, not pixels; it is resolved to pixels here. A resource id
    // takes precedence over a bitmap, and the method returns null when the result has neither.
    fun loadIcon(result: IconResult, size: Int): Bitmap? {
        val size1 = context.resources.getDimensionPixelSize(size)
        return if (result.resourceId != 0) {
            GraphicUtils.getScaledBitmapOrNull(context, result.resourceId, size1)
        } else if (result.bitmap != null) {
            GraphicUtils.scale(result.bitmap, size1)
        } else null
    }

    fun buildIcon(product: LiveMapProduct, productContext: Journey2?, hasRings: Boolean): IconResult {
        // The warning badge is only drawn when a journey is known, the product asks for the hint,
        // and that journey has messages.
        val displayWarnFlag = productContext != null && product.drawHimHint && productContext.hasHimMessages
        var iconResult: IconResult? = null
        if (hasRings) {
            // The secondary icon is used only with rings enabled and a journey that is not
            // cancelled; otherwise the later sources are tried.
            if (productContext != null && !productContext.isCancelled && !TextUtils.isEmpty(product.iconSecondaryKey)) {
                iconResult = iconFromDrawableName(product.iconSecondaryKey, product, productContext)
            }
        }
        // The generated icon needs both server colours on the product and a journey to take the
        // colours and label from.
        if (iconResult == null && product.iconServerColors && productContext != null) {
            val size = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_size_generated)
            val leg = productContext.journey
            val style = leg.product.icon
            var abbrevStr: String? = style.label
            if (TextUtils.isEmpty(abbrevStr)) {
                abbrevStr = leg.product.name
            }
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            val border = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_generated_border)
            val textBounds = Rect()
            // abbrev set to true means no text is drawn and a fallback icon is centred instead. A
            // missing label or one longer than three characters always leads there.
            var abbrev = abbrevStr == null || abbrevStr.length > 3
            if (!abbrev) {
                paint.typeface = Typeface.DEFAULT
                val maxTextSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_generated_max_text_size)
                val minTextSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_generated_min_text_size)
                paint.textSize = maxTextSize.toFloat()
                paint.getTextBounds(abbrevStr, 0, abbrevStr!!.length, textBounds)
                // Text fits into the inner circle minus half the maximum text size. For example,
                // size 48, border 3 and max 20 give 42 − 10 = 32 px usable. A text 40 px wide
                // gives a ratio of 0.8 and a target size of 16. A text 80 px wide gives 0.4 and a
                // target of 8, which is below a minimum of 12 and switches to abbrev.
                val maxAvailableSpaceForText = size - border * 2
                val paddingBetweenLineAndText = maxTextSize / 2
                val usableAreaInsideSquare = maxAvailableSpaceForText - paddingBetweenLineAndText
                val ratioOfAvailableWidth = Math.min(1f, usableAreaInsideSquare.toFloat() / textBounds.width())
                val targetTextSize = (maxTextSize * ratioOfAvailableWidth).toInt()
                if (targetTextSize < minTextSize) {
                    abbrev = true
                } else if (targetTextSize != maxTextSize) {
                    paint.textSize = targetTextSize.toFloat()
                    paint.getTextBounds(abbrevStr, 0, abbrevStr.length, textBounds)
                }
            }
            // Two filled discs are drawn: an outer one in the border colour, inset by 1 px, and an
            // inner one in the fill colour, inset by border. Together they leave a ring border px
            // wide.
            paint.color = ContextCompat.getColor(context, R.color.haf_livemap_generated_icon_border)
            canvas.drawArc(RectF(1f, 1f, size - 1f, size - 1f), 0f, 360f, true, paint)
            paint.color = style.fillColor
            canvas.drawArc(RectF(border.toFloat(), border.toFloat(), size - border.toFloat(), size - border.toFloat()), 0f, 360f, true, paint)
            if (abbrev) {
                // The fallback is the product's named drawable if it exists, otherwise
                // defaultIcon, which always yields a result.
                var fallbackIconResult = if (!TextUtils.isEmpty(product.iconKey)) {
                    iconFromDrawableName(product.iconKey, product, productContext)
                } else null
                if (fallbackIconResult == null) {
                    fallbackIconResult = defaultIcon(productContext, product)
                }
                // Load a round icon:
                val iconBitmap = loadIcon(fallbackIconResult, R.dimen.haf_map_icon_generated_fallback_icon_round)
                // Reads the alpha byte (ushr 24) of the pixel at one eighth of the width and
                // height. A round icon is transparent there, so a non-zero alpha means the icon is
                // not round, and it is reloaded at the rectangular fallback size.
                if (iconBitmap != null && iconBitmap.getPixel(iconBitmap.width / 8, iconBitmap.height / 8) ushr 24 != 0) {
                    // It's not round. Use a rect image:
                    val iconBitmap2 = loadIcon(fallbackIconResult, R.dimen.haf_map_icon_generated_fallback_icon_rectangular)
                    if (iconBitmap2 != null) {
                        canvas.drawBitmap(iconBitmap2, (size - iconBitmap2.width)/2f, (size - iconBitmap2.height)/2f, null)
                    }
                } else if (iconBitmap != null) {
                    canvas.drawBitmap(iconBitmap, (size - iconBitmap.width)/2f, (size - iconBitmap.height)/2f, null)
                }
            } else {
                paint.color = style.textColor
                paint.textAlign = Paint.Align.CENTER
                // With centre alignment, x is the middle of the bitmap, and a baseline at (size +
                // text height) / 2 roughly centres the glyphs vertically.
                canvas.drawText(abbrevStr, size / 2f, (size + textBounds.height()) / 2f, paint)
            }
            val flags = computeIconKey(productContext, product)
            iconResult = IconResult(0, bitmap, flags)
        }
        // Reached when no ring or generated icon was produced, including for products without
        // server colours or without a journey.
        if (iconResult == null) {
            if (!TextUtils.isEmpty(product.iconKey)) {
                iconResult = iconFromDrawableName(product.iconKey, product, productContext)
            }
        }
        if (iconResult == null && productContext != null) {
            // The drawable name is built from the journey's icon name; a name with no matching
            // drawable gives id 0 and falls through to defaultIcon.
            val iconName = "haf_map_live_" + productContext.journey.product.icon.iconName
            val fallbackResId = GraphicUtils.getDrawableResByName(context, iconName)
            if (fallbackResId != 0) {
                val flags = computeIconKey(productContext, product)
                iconResult = IconResult(fallbackResId, null, flags)
            }
        }
        if (iconResult == null) {
            iconResult = defaultIcon(productContext, product)
        }
        // The badge is composed onto a copy of the icon so the original bitmap or resource is left
        // unchanged.
        if (displayWarnFlag) {
            var baseBitmap: Bitmap? = iconResult.bitmap
            if (baseBitmap == null && iconResult.resourceId != 0) {
                // Resource-only results are decoded here so the badge can be drawn over them. If
                // decoding fails the result keeps its resource, without the badge.
                baseBitmap = BitmapFactory.decodeResource(context.resources, iconResult.resourceId)
            }
            if (baseBitmap != null) {
                // The copy has the same size and config as the base. eraseColor(0) makes it fully
                // transparent before drawing.
                val dstBitmap = Bitmap.createBitmap(baseBitmap.width, baseBitmap.height, baseBitmap.config)
                val warnIcon = BitmapFactory.decodeResource(context.resources, R.drawable.haf_ic_rt_warn)
                dstBitmap.eraseColor(0)
                val canvas = Canvas(dstBitmap)
                val paint = Paint()
                paint.isFilterBitmap = true
                canvas.drawBitmap(baseBitmap, 0f, 0f, paint)
                // The badge is drawn at the top right, with its right edge flush with the icon's
                // right edge.
                canvas.drawBitmap(warnIcon, (baseBitmap.width - warnIcon.width).toFloat(), 0f, paint)
                baseBitmap = dstBitmap
            }
            val flags = computeIconKey(productContext, product)
            // When a bitmap exists the resource id is set to 0; loadIcon prefers resourceId, so
            // otherwise the badged bitmap would be ignored. If decoding failed, the original
            // resource is kept.
            iconResult = IconResult(if (baseBitmap == null) iconResult.resourceId else 0, baseBitmap, flags)
        }
        return iconResult
    }

    /**
     * Retrieve the default map icon for a product. If productContext is given, prefer information from productContext
     * over any defaults. Only if this doesn't exist, go back to using a default icon mapping according to the
     * product type.
     */
    fun defaultIcon(productContext: Journey2?, product: LiveMapProduct): IconResult {
        // Without a productContext, fall back to using the product bits.
        var resId = if (productContext != null) {
            // With a journey, its own map drawable is used; a result of 0 falls through to the
            // app-wide default below.
            ProductResourceProvider(context, productContext.journey).mapDrawableResourceId
        } else {
            // Without a journey, the product bits are matched against the default product filter
            // set, and the icon of the matching option is used.
            val productMode = ProductFilterLookup.findOption(
                    ProductFilterSets.load(context, ProductFilterSets.ProductFilterSetType.DEFAULT),
                    product.prodBitsDecimal)
            if (productMode != null && productMode.icon != null) {
                productMode.icon.asProductMapDrawableResId(context)
            } else {
                0
            }
        }
        // Ensures a non-zero resource when neither source gave one, so callers of defaultIcon
        // always get a resource id.
        if (resId == 0) {
            resId = ProductResourceProvider.getDefaultResources(context).mapDrawableResourceId
        }
        return IconResult(resId, null, computeIconKey(productContext, product))
    }

    // Returns 0 without a journey. If none of server colours, HIM hint or the realtime ring option
    // is active, it returns 1 for a cancelled journey and 0 otherwise. In all other cases it
    // returns the hash of a string built from the label, delay colour, text and fill colours, and
    // message state.
    fun computeIconKey(productContext: Journey2?, product: LiveMapProduct): Int {
        return if (productContext != null) {
            val iconServerColors = product.iconServerColors
            val drawHim = product.drawHimHint
            // The realtime-ring option is read from the configuration on every call.
            val realTimeRing = MainConfig.instance.getBoolean("LIVEMAP_MARKER_REALTIME_RING", false)
            if (iconServerColors || drawHim || realTimeRing) {
                val sb = StringBuilder()
                if (iconServerColors || realTimeRing) {
                    val leg = productContext.journey
                    val style = leg.product.icon
                    var abbrev = style.label
                    if (TextUtils.isEmpty(abbrev)) {
                        abbrev = leg.product.name
                    }
                    sb.append(abbrev)
                            .append("|")
                            .append(RealtimeFormatter(context).getDelayColor(productContext.realtimeInfo?.delay ?: 0,
                                    productContext.realtimeInfo?.run { TimeUtils.toMinutes(date, time) } ?: Int.MIN_VALUE,
                                    "livemap"))
                            .append("|")
                            .append(style.textColor)
                            .append("|")
                            .append(style.fillColor)
                            .append("|")
                }
                if (drawHim) {
                    // Only the message flag is added, so the key changes when messages appear or
                    // disappear.
                    sb.append(productContext.hasHimMessages).append("|")
                }
                sb.toString().hashCode()
            } else {
                if (productContext.isCancelled) {
                    1
                } else {
                    0
                }
            }
        } else {
            0
        }
    }

    /**
     * Find the best LiveMapProduct that can be used to display this journey.
     */
    fun findProduct(productContext: Journey): LiveMapProduct? {
        val leg = productContext.product
        // The name-specific entry wins; if none exists, the class-wide entry registered without a
        // line name is used.
        return productsByKey[buildKey(leg.productClass, leg.name)]
                ?: productsByKey[buildKey(leg.productClass, null)]
    }

    fun iconFromDrawableName(name: String, product: LiveMapProduct, productContext: Journey2?): IconResult? {
        // Returns null when no drawable has that name, which makes buildIcon try its next source.
        val res = GraphicUtils.getDrawableResByName(context, name)
        return if (res != 0) {
            IconResult(res, null, computeIconKey(productContext, product))
        } else null
    }
}
