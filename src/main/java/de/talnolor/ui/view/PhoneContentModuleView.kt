package de.talnolor.ui.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View

import de.talnolor.common.R
import de.talnolor.data.Location

import talnolor.LocationTextFormatter

/**
 * Declaration of a ContentModuleView for *Phone*.
 * @constructor Creates a ContentModuleView for *Phone*.
 * @param context context
 * @param attrs attrs
 */
class PhoneContentModuleView
/**
 * Creates a ContentModuleView for *Phone*.
 * @param context Context
 * @param attrs Attribute set
 */
(context: Context, attrs: AttributeSet?) : TextIconContentModuleView(context, attrs, 0) {

    init {
        setImage(R.drawable.haf_attr_msp_phone, R.string.haf_content_template_phone_descr)
        // Phone numbers in the bound text are turned into links, and the next line makes those
        // links respond to clicks.
        textView.autoLinkMask = Linkify.PHONE_NUMBERS
        textView.linksClickable = true
    }

    override fun bindLocation(location: Location): Boolean {
        val text = LocationTextFormatter.format(location, "TE")
        bindText(text, null)
        // Focus is cleared after binding so the view does not take focus for the linkified number.
        textView.focusable = View.NOT_FOCUSABLE
        // Unlike the other modules, the result is read from visibility after binding, so the
        // caller is told whether the phone text was actually shown.
        return visibility == View.VISIBLE
    }
}
