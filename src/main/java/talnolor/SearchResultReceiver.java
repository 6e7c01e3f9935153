/*
 * Reads a location-search result from the fragment-result bundle and hands the location and its
 * request id to the listener's outer object.
 */
package talnolor;

import android.os.Bundle;

import de.talnolor.data.Location;
import de.talnolor.utils.ParcelUtilsKt;

public final class SearchResultReceiver implements FragmentResultListener {

    @Override
    public final void onFragmentResult(Bundle bundle, String str) {
        Location location = ParcelUtilsKt.getLocation(bundle, "LocationSearch.ResultLocation");
        // A bundle without an id yields 0.
        int resultId = bundle.getInt("LocationSearch.ResultId", 0);
        this.listener.this$0.onLocationSearchResult(location, resultId);
    }

    public SearchResultReceiver(BaseStationInput.Listener listener) {
        this.listener = listener;
    }

    public final BaseStationInput.Listener listener;
}
