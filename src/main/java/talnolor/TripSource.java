package talnolor;

public interface TripSource {
    /**
     * Destination, origin and the end date-time of a trip.
     */
    de.talnolor.data.StopInfo getDestination();

    de.talnolor.data.LocationInfo getOrigin();

    TalnolorDateTime getDestinationArrivalOrDepartureDateTime();
}
