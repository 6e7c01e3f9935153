package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet

import de.talnolor.common.R
import de.talnolor.data.Location

import talnolor.LocationTextFormatter

/**
 * Declaration of a ContentModuleView for *Opening Hours*.
 * @constructor Creates a ContentModuleView for *Opening Hours*.
 * @param context context
 * @param attrs attrs
 */
class OpeningHoursContentModuleView
/**
 * Creates a ContentModuleView for *Opening Hours*.
 * @param context Context
 * @param attrs Attribute set
 */
(context: Context, attrs: AttributeSet?) : TextIconContentModuleView(context, attrs, 0) {

    init {
        setImage(R.drawable.haf_attr_msp_time, R.string.haf_content_template_opening_hours_descr)
    }

    override fun bindLocation(location: Location): Boolean {
        // The "OP" key selects which location text the formatter returns for this module.
        val text = LocationTextFormatter.format(location, "OP")
        // The result of bindText is passed back unchanged to the caller.
        return bindText(text, null)
    }
}
