/*
 * Feeds a RecyclerView with active and expired entitlements, each group under a header row.
 * getItemCount, getEntitlement and getItemViewType share one position scheme. Position 0 is always
 * a header, and the active entries follow it. An expired header comes next only when both lists
 * are non-empty, followed by the expired entries. Entry rows show a WebviewTariffEntryView and
 * route clicks through onTicketLinkClicked. Header rows set a title and an optional support
 * button.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.ticketing.EntitlementMeta
import de.talnolor.data.ticketing.EntitlementType
import de.talnolor.tariff.WebviewTariffEntryView
import de.talnolor.utils.Bindable
import de.talnolor.ticketing.web.ui.TicketOverviewViewModel

class WebtariffAdapter(
    activity: FragmentActivity,
    viewNavigation: ViewNavigation,
    private val viewModel: TicketOverviewViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val activity: Activity = activity
    val viewNavigation: ViewNavigation = viewNavigation

    /**
     * These are plain vars: assigning a new list does not notify the RecyclerView by itself, so a
     * notify call has to follow.
     */
    var activeEntitlements: List<EntitlementMeta> = emptyList()
    var expiredEntitlements: List<EntitlementMeta> = emptyList()

    init {
        // Stable ids come from getItemId, which hashes the entitlement id or uses the header's
        // view type.
        setHasStableIds(true)
    }

    /**
     * Get the [EntitlementMeta] for the given [index] or null if the index
     * is for a header.
     */
    fun getEntitlement(index: Int): EntitlementMeta? {
        val headerActive = 1 // for the first header
        val entriesActive = activeEntitlements.size
        // This is the index where expired entries start, counting the expired header only when
        // there are active entries. Example: 2 active entries give 1+2+1=4, so index 3 is the
        // expired header and index 4 is expiredEntitlements[0].
        val thresholdExpiredHeader =
            entriesActive + headerActive + if (entriesActive > 0) 1 else 0
        return if (index < headerActive) {
            null
        } else if (index < headerActive + entriesActive) {
            activeEntitlements[index - 1]
        } else if (index < thresholdExpiredHeader) {
            null // expired header
        } else {
            // With no active entries the threshold is 1, so expired entries directly follow the
            // single header at 0. getOrNull returns null past the end of the list.
            expiredEntitlements.getOrNull(index - thresholdExpiredHeader)
        }
    }

    override fun getItemCount(): Int {
        val headerActive = 1 // for the first header
        val entriesActive = activeEntitlements.size
        val headerExpired = if (expiredEntitlements.isEmpty() || activeEntitlements.isEmpty()) 0 else 1 // only add a header if the expired list is not empty and if the active list is
        val entriesExpired = expiredEntitlements.size
        // Example: 2 active and 3 expired give 1+2+1+3 = 7 rows. Two empty lists still give the
        // one header row.
        return headerActive + entriesActive + headerExpired + entriesExpired
    }

    /**
     * Header rows use their view type, 1 to 3, as their id.
     */
    override fun getItemId(position: Int) =
        getEntitlement(position)?.id?.hashCode()?.toLong() ?: getItemViewType(position).toLong()

    override fun getItemViewType(position: Int) = when {

        getEntitlement(position) != null -> ENTITLEMENT_LIST_ITEM
        // With no active entries, position 0 falls through to the next cases. It shows the expired
        // title, or becomes HEADER_EMPTY when both lists are empty.
        position == 0 && activeEntitlements.isNotEmpty() -> HEADER_ACTIVE
        expiredEntitlements.isNotEmpty() -> HEADER_EXPIRED

        // neither active nor expired entitlements
        else -> HEADER_EMPTY
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindableViewHolder).bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == ENTITLEMENT_LIST_ITEM) {

        EntryViewHolder(LayoutInflater.from(activity).inflate(R.layout.haf_view_webtariff_entry, parent, false))

    } else {

        HeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.haf_view_webtariff_header, parent, false))

    }

    abstract inner class BindableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<Int> {
        // The click listeners reach the list through their holder.
        val adapter: WebtariffAdapter get() = this@WebtariffAdapter
    }

    inner class HeaderViewHolder(v: View) : BindableViewHolder(v) {

        val titleView: TextView = v.findViewById(R.id.text_title)
        val supportButton: Button = v.findViewById(R.id.button_msp_support)

        init {

            supportButton.setOnClickListener(SupportClickListener(this))
        }

        override fun bind(o: Int) {

            // The support button appears only on the first header, and only when a non-empty
            // URL_SUPPORT is configured.
            val supportUrl = if (o == 0) {

                MainConfig.instance.getString("URL_SUPPORT", "")
                        .isNotEmpty()
            } else {

                false
            }

            supportButton.visibility = if (supportUrl) {

                View.VISIBLE
            } else {

                View.GONE
            }

            // HEADER_EMPTY has no branch, so the title keeps whatever the layout or a previous
            // bind set.
            when (getItemViewType(o)) {

                HEADER_ACTIVE -> titleView.setText(R.string.haf_ticket_state_active)
                HEADER_EXPIRED -> titleView.setText(R.string.haf_ticket_state_expired)
            }
        }
    }

    inner class EntryViewHolder(v: View) : BindableViewHolder(v) {

        val webview: WebviewTariffEntryView = v.findViewById(R.id.tariffentry_webview)

        init {

            // Read-only view models get no long-click handler on entries.
            if (!viewModel.isReadOnly) {

                webview.setOnLongClickListener(EntryLongClickListener(this))
            }

            webview.setOnClickListener(TicketLinkClickListener(this))

            // A selected option opens a WebShopScreen with the option value as its first argument,
            // passed to viewNavigation.show with 7.
            webview.setOnOptionSelected {

                WebShopScreen.newInstance(it, "", "", null, null, null, false)
                        .let { webShopScreen ->

                            viewNavigation.show(webShopScreen, 7)
                        }
            }
        }

        override fun bind(o: Int) {

            val entry = getEntitlement(o)

            if (entry != null) {

                webview.setWebviewTicket(entry)
            }
        }
    }

    /** Opens the ticket: a booking in its booking screen, one that is its own page in the ticket screen, else its page. */
    suspend fun onTicketLinkClicked(entitlement: EntitlementMeta) {
        if (entitlement.isBooking) return viewNavigation.show(BookingDetailsFragment().apply {
            arguments = androidx.core.os.bundleOf(BaseBookingDetailsFragment.SERVICE_ID to entitlement.id)
        }, 0)
        if (entitlement.entitlementObjectType == EntitlementType.HTML) return openTicket(this, entitlement)
        // An entitlement that is neither a booking nor HTML and has no loadURL is ignored.
        val url = entitlement.loadURL ?: return
        viewNavigation.show(WebShopScreen.newInstance(url, null, null, null, null, null, false), null, 7)
    }

    fun removeTicket(entitlement: EntitlementMeta) = viewModel.removeTicket(entitlement.id)

    private companion object {
        const val ENTITLEMENT_LIST_ITEM = 0
        const val HEADER_ACTIVE = 1
        const val HEADER_EXPIRED = 2
        const val HEADER_EMPTY = 3
    }
}
