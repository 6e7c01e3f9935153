package talnolor

/**
 * Receives the products of other providers that the ticket shop hands back to the app (see
 * TicketEosConnector.addExternalProductReceiver).
 */
class ExternalProductReceiver
