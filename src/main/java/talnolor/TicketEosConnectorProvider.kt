/*
 * Supplies a TicketEosConnector from TicketingHelper when isTicketingSupported(3) holds, and null
 * otherwise.
 */
package talnolor

import de.talnolor.ticketing.TicketEosConnector

object TicketEosConnectorProvider : Function0<TicketEosConnector?> {

    override fun invoke(): TicketEosConnector? =
        if (TicketingHelper.isTicketingSupported(3)) {
            TicketingHelper.createConnector(TicketEosConnector::class.java)
        } else {
            null
        }
}
