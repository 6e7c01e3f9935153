package de.talnolor.tariff

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.data.ticketing.EntitlementMeta

/** A ticket's row in the ticket list: its name (its id while it has none). */
class WebviewTariffEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val nameView = TextView(context).also(::addView)

    /** Gets the address of the ticket option that the user chose. */
    var optionSelected: ((String) -> Unit)? = null
        private set

    fun setWebviewTicket(entry: EntitlementMeta) {
        nameView.text = entry.name ?: entry.id
    }

    fun setOnOptionSelected(listener: (String) -> Unit) {
        optionSelected = listener
    }
}
