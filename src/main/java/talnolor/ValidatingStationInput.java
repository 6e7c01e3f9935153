package talnolor;

import de.talnolor.data.Location;

/**
 * Adds extra station checks in front of the base validation.
 */
public final class ValidatingStationInput extends BaseStationInput {

    public ValidatingStationInput(androidx.fragment.app.h host, LifecycleHolder lifecycleHolder, ViewNavigation screenNavigation, PermissionsRequest permissionsRequest, DepartureRequest requestParams, BaseStationInput.Actions actions) {
        super(host, lifecycleHolder, screenNavigation, permissionsRequest, requestParams, actions);
    }

    public final void validateStation() {
        Request request = this.request;
        // request.location must be non-null here, or getName throws.
        String name = request.location.getName();
        Location[] allResults = ((DepartureRequest) request).locations;

        // A result whose name is equal to the entered name is reported as an equivalent station,
        // and the base validation is skipped.
        boolean equiv = false;

        for (Location location : allResults) {
            if (name.equals(location.getName())) {
                equiv = true;
                break;
            }
        }

        if (equiv) {
            permissions.report(request, InputError.INPUT_EQUIVALENT_STATIONTABLE, null);
        } else {
            super.validateStation();
        }
    }

    public final void validateIncompleteStation() {
        Request request = this.request;
        // A missing location is reported instead of being passed on to the base check.
        if (request.location == null) {
            permissions.report(request, InputError.INPUT_INCOMPLETE_STATION, null);
            return;
        } else {
            super.validateIncompleteStation();
            return;
        }
    }
}
