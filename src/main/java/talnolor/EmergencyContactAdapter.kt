/*
 * Binds emergency contacts to rows showing name and number, with a delete button and an SMS
 * button. Each button is wired to the bound contact through the listener set with setListener.
 * Listeners are set anew on every bind, so a recycled row never acts on its former contact.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.emergencycontact.storage.room.EmergencyContact

/** The rows of the emergency contact overview; the screen replaces [getItems] and dispatches the diff itself. */
class EmergencyContactAdapter : RecyclerView.Adapter<EmergencyContactViewHolder>() {
    interface Listener {
        /** The overview, which opens a clicked contact. */
        val screen: EmergencyContactFragment

        fun onDeleteRequested(contact: EmergencyContact)
    }

    /**
     * getItems returns this same list instance, so changes made through it show only after a
     * notify.
     */
    private val items = ArrayList<EmergencyContact>()
    /**
     * Null until setListener is called. Binding before then leaves delete clicks doing nothing and
     * the SMS item without state.
     */
    private var listener: Listener? = null

    fun getItems(): ArrayList<EmergencyContact> = items

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EmergencyContactViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.haf_view_emergency_contact_item, parent, false)
    )

    override fun onBindViewHolder(holder: EmergencyContactViewHolder, position: Int) {
        val contact = items[position]
        holder.name.text = contact.name
        holder.phone.text = contact.phoneNumber
        holder.contactClickListener = listener
        holder.itemView.setOnClickListener(EmergencyContactClickListener(holder, contact))
        holder.delete.setOnClickListener { listener?.onDeleteRequested(contact) }
        // The SMS goes out with the message typed on the overview.
        val state = listener?.let { EmergencyContactState(EmergencyContactState.Contact(EmergencyContactDetails(it.screen))) }
        // With no listener the state is null, and the item passed on carries only the contact.
        holder.sms.setOnClickListener(DispatchingClickListener(0, EmergencyCallItem(contact, state)))
    }
}

/**
 * Looks up the row's views once, when the holder is made, so the layout must contain all four ids.
 */
class EmergencyContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView = view.findViewById(R.id.emergency_contact_name)
    val phone: TextView = view.findViewById(R.id.emergency_contact_phone)
    val delete: View = view.findViewById(R.id.emergency_contact_delete)
    val sms: View = view.findViewById(R.id.emergency_contact_sms)
    var contactClickListener: EmergencyContactAdapter.Listener? = null
}
