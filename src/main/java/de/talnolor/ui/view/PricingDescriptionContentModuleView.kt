package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet

import de.talnolor.common.R
import de.talnolor.data.Location

import talnolor.LocationTextFormatter

/**
 * Declaration of a ContentModuleView for *Pricing*.
 * @constructor Creates a ContentModuleView for *Pricing*.
 * @param context context
 * @param attrs attrs
 */
class PricingDescriptionContentModuleView
/**
 * Creates a ContentModuleView for *Pricing*.
 * @param context Context
 * @param attrs Attribute set
 */
(context: Context, attrs: AttributeSet?) : TextIconContentModuleView(context, attrs, 0) {

    init {
        // Only an icon is set here; no description string is passed, unlike the opening hours and
        // phone modules.
        setImage(R.drawable.haf_attr_msp_price)
    }

    override fun bindLocation(location: Location): Boolean {
        // The "PRICING_DESCRIPTION" key selects the pricing text from the location.
        val text = LocationTextFormatter.format(location, "PRICING_DESCRIPTION")
        return bindText(text, null)
    }
}
