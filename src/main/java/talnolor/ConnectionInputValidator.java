/*
 * Validates a connection request's start, via and target locations before handing over to the base
 * station-input checks. validateStart reports an equivalent-input error when two consecutive named
 * stops match. validateTarget reports which of start or target is missing, then fills missing
 * locations from a resolved route when a destination id is present. Both methods read, and may
 * update, the request held by the base class. They call the base method only when they have not
 * reported an error.
 */
package talnolor;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import de.talnolor.data.Location;
import de.talnolor.data.ResolvedRoute;

public final class ConnectionInputValidator extends BaseStationInput {

    public ConnectionInputValidator(ComponentActivity activity, BaseScreenFragment fragment, ViewNavigation viewNavigation, ActivityResultLauncher<String[]> permissionsRequest, ConnectionRequest requestParams, BaseStationInput.Callback callback) {
        super(activity, fragment, viewNavigation, permissionsRequest, requestParams, callback);
    }

    @Override
    public final void validateStart() {
        Request params = this.request;
        Location start;
        String name;
        // The start name counts only when no origin id is set. Otherwise the comparison
        // begins from an empty name.
        if (((ConnectionRequest) params).getOriginId() == null && (start = params.getStartLocation()) != null) {
            name = start.getName();
        } else {
            name = "";
        }
        // Two consecutive locations with the same name make the input equivalent
        boolean repeated = false;
        // Null via entries are skipped and keep the previous name, so start "A" with via [null,
        // "A"] still counts as repeated.
        for (int index = 0; index < ((ConnectionRequest) params).getViaLocations().length; index++) {
            Location location = ((ConnectionRequest) params).getViaLocations()[index];
            if (location != null) {
                if (name.equals(location.getName())) {
                    repeated = true;
                }
                name = location.getName();
            }
        }
        Location target = ((ConnectionRequest) params).getTargetLocation();
        // The conditional raises the error when the last name equals the target's name, or else
        // when an earlier repeat was found. With a null target, only via repeats count. Example:
        // start "A", via ["B"], target "B" is reported as equivalent.
        if (target != null && name.equals(target.getName()) ? true : repeated) {
            InputError error = InputError.INPUT_EQUIVALENT;
            report(params, error, null);
        } else {
            super.validateStart();
        }
    }

    @Override
    public final void validateTarget() {
        Request params = this.request;
        Location start = params.getStartLocation();
        ResolvedRoute route = null;
        // Checks run from most to least missing, so at most one incomplete error is reported, and
        // the base check is skipped after it.
        if (start == null && ((ConnectionRequest) params).getOriginId() == null && ((ConnectionRequest) params).getTargetLocation() == null && ((ConnectionRequest) params).getDestinationId() == null) {
            report(params, InputError.INPUT_INCOMPLETE_START_TARGET, null);
            return;
        }
        if (start == null && ((ConnectionRequest) params).getOriginId() == null) {
            report(params, InputError.INPUT_INCOMPLETE_START, null);
            return;
        }
        if (((ConnectionRequest) params).getTargetLocation() == null && ((ConnectionRequest) params).getDestinationId() == null) {
            report(params, InputError.INPUT_INCOMPLETE_TARGET, null);
            return;
        }
        // A missing start or target is filled from a resolved route only when a destination id
        // exists. Values already set are never overwritten.
        if ((start == null || ((ConnectionRequest) params).getTargetLocation() == null) && ((ConnectionRequest) params).getDestinationId() != null) {
            try {
                // Any failure while resolving is reported as incomplete input instead of being
                // thrown to the caller.
                route = RouteResolver.resolve(activity.getApplicationContext(), params);
            } catch (Throwable e) {
                report(params, InputError.INPUT_INCOMPLETE, null);
                return;
            }
            // A null route leaves the request unchanged, and validation continues to the base
            // check.
            if (route != null) {
                if (params.getStartLocation() == null) {
                    params.setStartLocation(route.getDeparture().location);
                }
                if (((ConnectionRequest) params).getTargetLocation() == null) {
                    ((ConnectionRequest) params).setTargetLocation(route.getArrival().location);
                }
            }
        }
        super.validateTarget();
    }
}
