package talnolor

/** A date picker's format for a trip that departs at the picked time (a booked taxi's). */
class DepartureDateFormat : DateFormatProvider {
    private var departure = true

    override fun isDeparture(): Boolean = departure

    override fun setDeparture(departure: Boolean) {
        this.departure = departure
    }
}
