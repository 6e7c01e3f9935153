/*
 * Turns the route stored under a key into a styled line, or returns an empty StyledLine when no
 * route is found.
 */
package talnolor;

import de.talnolor.data.StyledLine;

public final class RouteUtils {

    public static final StyledLine getRouteOrDefault(Integer key, CommonData data, RouteSettings settings) {
        RouteData route = HciUtils.getOrNull(data.routes, key);
        if (route != null) {
            return HciUtils.toLineStyle(route, data, settings);
        }
        return new StyledLine();
    }
}
