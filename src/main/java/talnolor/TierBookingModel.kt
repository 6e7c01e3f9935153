package talnolor

/** The TIER booking as its details screen follows it. */
object TierBookingModel {
    /** The booking's [order] in its usage [status]; an ended ride's screen books another (ButtonChangeListener). */
    class Entry(val order: Location2, val status: TicketUsageState?)
}
