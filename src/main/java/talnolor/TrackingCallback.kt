package talnolor

/**
 * Receives the ticket shop's tracking events (see TicketEosConnector.initTracking); the app tracks
 * its own events through Webbug.
 */
class TrackingCallback
