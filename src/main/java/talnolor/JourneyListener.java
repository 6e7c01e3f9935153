package talnolor;

import de.talnolor.data.Journey;

/** Receives the outcome of a {@link JourneyLoader} load. */
public interface JourneyListener {
    void onJourneyLoaded(Journey journey);

    void onLoadingError(RequestError error);
}
