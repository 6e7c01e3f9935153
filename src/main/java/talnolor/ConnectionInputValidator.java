package talnolor;

import androidx.activity.ComponentActivity;

import de.talnolor.data.Location;
import de.talnolor.data.ResolvedRoute;

/**
 * Checks the start, via and target names before the base validation runs.
 */
public final class ConnectionInputValidator extends BaseStationInput {

    public ConnectionInputValidator(ComponentActivity activity, BaseScreenFragment fragment, ViewNavigation viewNavigation, PermissionsRequest permissionsRequest, ConnectionRequest requestParams, BaseStationInput.Callback callback) {
        super(activity, fragment, viewNavigation, permissionsRequest, requestParams, callback);
    }

    @Override
    public final void validateStart() {
        BaseRequestParams params = this.requestParams;
        Location start;
        String name;
        // The start name counts only when no start alternative is set. Otherwise the comparison
        // begins from an empty name.
        if (params.startAlternative == null && (start = params.start) != null) {
            name = start.getName();
        } else {
            name = "";
        }
        // Two consecutive locations with the same name make the input equivalent
        boolean repeated = false;
        for (int index = 0; index < ((ConnectionRequest) params).vias.length; index++) {
            Location location = ((ConnectionRequest) params).vias[index];
            // Null vias are skipped, so the locations on either side of a gap are compared with
            // each other.
            if (location != null) {
                if (name.equals(location.getName())) {
                    repeated = true;
                }
                name = location.getName();
            }
        }
        Location target = ((ConnectionRequest) params).target;
        if (target != null && name.equals(target.getName()) ? true : repeated) {
            InputValidationError error = InputValidationError.INPUT_EQUIVALENT;
            callback.onValidated(params, error, null);
        } else {
            super.validateStart();
        }
    }

    @Override
    public final void validateTarget() {
        BaseRequestParams params = this.requestParams;
        Location start = params.start;
        BaseStationInput.Callback callback = this.callback;
        ResolvedRoute route = null;
        if (start == null && params.startAlternative == null && ((ConnectionRequest) params).target == null && ((ConnectionRequest) params).targetAlternative == null) {
            callback.onValidated(params, InputValidationError.INPUT_INCOMPLETE_START_TARGET, null);
            return;
        }
        if (start == null && params.startAlternative == null) {
            callback.onValidated(params, InputValidationError.INPUT_INCOMPLETE_START, null);
            return;
        }
        if (((ConnectionRequest) params).target == null && ((ConnectionRequest) params).targetAlternative == null) {
            callback.onValidated(params, InputValidationError.INPUT_INCOMPLETE_TARGET, null);
            return;
        }
        // A missing start or target is filled from a resolved route only when a target alternative
        // exists. Values already set are never overwritten.
        if ((start == null || ((ConnectionRequest) params).target == null) && ((ConnectionRequest) params).targetAlternative != null) {
            try {
                route = RouteResolver.resolve(activity.getApplicationContext(), (Request) params);
            } catch (Throwable e) {
                callback.onValidated(params, InputValidationError.INPUT_INCOMPLETE, null);
            }
            if (route != null) {
                if (params.start == null) {
                    params.start = route.getDeparture().location;
                }
                if (((ConnectionRequest) params).target == null) {
                    ((ConnectionRequest) params).target = route.getArrival().location;
                }
            }
        }
        super.validateTarget();
    }
}
