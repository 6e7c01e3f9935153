package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.talnolor.data.LegDetails
import de.talnolor.utils.ProductResourceProvider
import talnolor.RoundedRectDrawable

/**
 * The line name of a product on the product's own colours.
 */
class ProductSignetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val defaultBackground = background
    private val defaultTextColors = textColors

    /** Hidden when the product has no name to show. */
    fun setProductAndVisibility(product: LegDetails?) {
        val name = product?.name
        text = name
        visibility = if (name.isNullOrEmpty()) GONE else VISIBLE
        val resources = ProductResourceProvider(context, product)
        // 0 means the icon sets no colour, and the layout's own colours stay.
        // The colour fills a shape with round ends, which the text keeps clear of.
        background = if (resources.backgroundColor != 0) RoundedRectDrawable(context).apply { paint.color = resources.backgroundColor } else defaultBackground
        if (resources.foregroundColor != 0) setTextColor(resources.foregroundColor) else setTextColor(defaultTextColors)
    }
}
