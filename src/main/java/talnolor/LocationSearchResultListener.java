/*
 * Reads the Location stored under LocationSearch.ResultLocation in a fragment result and passes it
 * to the host fragment's selectLocation. A result without a location is ignored, and the request
 * key is not checked.
 */
package talnolor;

import android.os.Bundle;

import de.talnolor.data.Location;
import de.talnolor.utils.ParcelUtilsKt;

public final class LocationSearchResultListener implements FragmentResultListener {
    public final LocationSearchFragment host;

    public LocationSearchResultListener(LocationSearchFragment host) {
        this.host = host;
    }

    @Override
    public final void onFragmentResult(Bundle data, String requestKey) {
        int i = LocationSearchFragment.ZERO;
        LocationSearchFragment fragment = this.host;
        fragment.getClass();
        Location location = ParcelUtilsKt.getLocation(data, "LocationSearch.ResultLocation");
        if (location != null) {
            fragment.selectLocation(location);
        }
    }
}
