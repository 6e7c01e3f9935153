/*
 * Text module that shows a location's e-mail value next to an e-mail icon and turns addresses in
 * it into tappable mail links.
 */
package de.talnolor.ui.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View

import de.talnolor.common.R
import de.talnolor.data.Location


class EmailContentModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextIconContentModuleView(context, attrs, 0) {

    init {
        setImage(R.drawable.haf_attr_msp_email, R.string.haf_content_template_email_descr)
        textView.autoLinkMask = Linkify.EMAIL_ADDRESSES
        textView.setLinksClickable(true)
    }

    override fun bindLocation(location: Location): Boolean {
        // The value under key MA; what setText does with null is decided in
        // TextIconContentModuleView.
        val content = location.getValue("MA")
        setText(content, null)

        //Make the text view not focusable
        textView.focusable = View.NOT_FOCUSABLE

        // The result follows whatever visibility setText left, so the caller learns whether
        // anything is shown.
        return visibility == View.VISIBLE
    }
}
