/*
 * Opens the entitlement meta.id through TicketOpener in the holder's activity.
 */
package talnolor

import de.talnolor.data.ticketing.EntitlementMeta

suspend fun openTicket(holder: WebtariffAdapter, meta: EntitlementMeta) {
    TicketOpener.open(holder.activity, meta.id)
}
