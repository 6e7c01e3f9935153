/*
 * Read access to a trip's origin, its destination info and the destination arrival or departure
 * time.
 */
package talnolor;

public interface TripSource {
    de.talnolor.data.RealtimeInfo getDestination();

    de.talnolor.data.Location getOrigin();

    TalnolorDateTime getDestinationArrivalOrDepartureDateTime();
}
