/*
 * Maps a departure request to the display name of its start location. A name is returned only for
 * locations of type 1, or for every type when the main configuration enables names for all
 * location types. Otherwise it yields null, including when the request or its start location is
 * null.
 */
package talnolor;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import kotlin.jvm.functions.Function1;

public final class LocationNameMapper implements Function1<Object, Object> {
    public final StationTableLocationSource provider;

    public LocationNameMapper(StationTableLocationSource locationNameProvider) {
        this.provider = locationNameProvider;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a DepartureRequest throws ClassCastException here.
        Request requestParams = (DepartureRequest) obj;
        this.provider.getClass();
        if (requestParams != null) {
            Location location = requestParams.getStartLocation();
            if (location != null && (location.getType() == 1 || MainConfig.instance.showNamesForAllLocationTypes())) {
                // The start location is read a second time rather than reusing the checked local.
                return requestParams.getStartLocation().getName();
            }
        }
        return null;
    }
}
