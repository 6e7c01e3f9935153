/*
 * Holds map, track and route sources for a request, a timestamp that starts at 0, and a
 * RequestCache of its own.
 */
package talnolor;

public final class RequestState {
    public final RequestCache cache;
    public MapSource mapProvider;
    public TrackSource trackProvider;
    public RouteSource routeProvider;
    public long timestamp;

    public RequestState() {
        this.timestamp = 0;
        this.cache = new RequestCache();
    }
}
