package talnolor;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

public final class LocationNameMapper implements ho1 {
    public final LocationNameProvider provider;

    public LocationNameMapper(LocationNameProvider locationNameProvider) {
        this.provider = locationNameProvider;
    }

    @Override
    public final Object invoke(Object obj) {
        Request requestParams = (DepartureRequest) obj;
        this.provider.getClass();
        if (requestParams != null) {
            Location location = requestParams.location;
            // Names are returned for type 1 locations, or for all types when the config allows it,
            // and null is returned otherwise.
            if (location != null && (location.getType() == 1 || MainConfig.instance.showNamesForAllLocationTypes())) {
                return requestParams.location.getName();
            }
        }
        return null;
    }
}
