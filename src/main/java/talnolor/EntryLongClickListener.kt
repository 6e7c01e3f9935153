package talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

/** A long click on a ticket asks whether to remove it from the device. */
class EntryLongClickListener(private val holder: WebtariffAdapter.EntryViewHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val entitlement = holder.adapter.getEntitlement(holder.bindingAdapterPosition) ?: return false
        AlertDialog.Builder(view.context)
            .setMessage(R.string.haf_ticket_delete_question)
            .setPositiveButton(R.string.haf_yes) { _, _ -> holder.adapter.removeTicket(entitlement) }
            .setNegativeButton(R.string.haf_no, null)
            .show()
        return true
    }
}
