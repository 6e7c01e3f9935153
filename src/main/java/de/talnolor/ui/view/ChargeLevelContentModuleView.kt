/*
 * Reads two string values of a location, parses them as integers and binds one formatted text. The
 * template depends on whether a range is present.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import de.talnolor.android.R
import de.talnolor.data.Location

/** A vehicle's charge level ("CHARGE_LEVEL", in percent) and the range it gives ("EXPECTED_RANGE_IN_METER"). */
class ChargeLevelContentModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextIconContentModuleView(context, attrs, 0) {

    init {
        setImage(R.drawable.haf_attr_msp_charge, R.string.haf_content_template_charge_level_descr)
    }

    override fun bindLocation(location: Location): Boolean {
        // A missing or non-integer level binds a null text, so a range is never shown on its own.
        val level = location.getValue("CHARGE_LEVEL")?.toIntOrNull() ?: return bindText(null, null)
        val range = location.getValue("EXPECTED_RANGE_IN_METER")?.toIntOrNull()
        // The range goes from meters to whole kilometers by integer division: 12500 gives 12 and
        // 999 gives 0.
        val text = if (range != null) context.getString(R.string.haf_content_template_charge_level_range, level, range / 1000) else
            context.getString(R.string.haf_content_template_charge_level, level)
        return bindText(text, null)
    }
}
