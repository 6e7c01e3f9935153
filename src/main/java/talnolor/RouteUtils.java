package talnolor;

import de.talnolor.data.Location2;

public final class RouteUtils {

    public static final Location2 getRouteOrDefault(Integer key, CommonData data, RouteSettings settings) {
        RouteData route = HciUtils.getOrNull(data.routes, key);
        if (route != null) {
            return HciUtils.toLineStyle(route, data, settings);
        }
        // Used when no route exists for the key; all numbers zero, flag false, and 255 as the last
        // argument.
        return new Location2(0, 0, 0, 0, null, null, null, false, 255);
    }
}
