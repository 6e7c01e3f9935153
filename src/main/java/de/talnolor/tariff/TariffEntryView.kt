/*
 * Builds one tariff row in code. A text line joins the tariff's header and its formatted price.
 * Only when the tariff has a link with content, a button is added that passes that link and the
 * header to the listener.
 */
package de.talnolor.tariff

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.TariffUtils

/** One tariff of a tariff list: its name and price, and a button for the link that sells it. */
@SuppressLint("ViewConstructor")
class TariffEntryView(context: Context, tariff: TariffInfoBox, listener: OnLinkClickListener) : LinearLayout(context) {

    fun interface OnLinkClickListener {
        fun onLinkClicked(link: ExternalLink, screenTitle: String?)
    }

    init {
        orientation = VERTICAL
        addView(TextView(context).apply {
            id = R.id.text_tariff_entry
            // Missing parts are dropped before joining. A header and a price give "header: price",
            // a header alone gives just the header, and a tariff with neither shows an empty text.
            text = listOfNotNull(tariff.headerText, tariff.price?.let(TariffUtils::formatPrice)).joinToString(": ")
        })
        tariff.externalLink?.takeIf { it.content != null }?.let { link ->
            addView(Button(context).apply {
                id = R.id.button_tariff_entry_link
                text = link.text?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.haf_tariff_details)
                setOnClickListener { listener.onLinkClicked(link, tariff.headerText) }
            })
        }
    }
}
