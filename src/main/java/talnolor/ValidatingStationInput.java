/*
 * Station input that runs two checks before the base validation: a start whose name equals the
 * target location's, and a missing start location. Each check reports its error for the request
 * and skips the base method; otherwise the base method runs.
 */
package talnolor;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.data.Location;

public final class ValidatingStationInput extends BaseStationInput {

    public ValidatingStationInput(FragmentActivity host, LifecycleHolder lifecycleHolder, ViewNavigation screenNavigation, ActivityResultLauncher<String[]> permissionsRequest, DepartureRequest requestParams, BaseStationInput.Callback callback) {
        super(host, lifecycleHolder, screenNavigation, permissionsRequest, requestParams, callback);
    }

    public final void validateStation() {
        Request request = this.request;
        String name = request.getStartLocation().getName();
        // The request must be a DepartureRequest with a named start location; a null target
        // location simply fails the comparison.
        Location[] allResults = {((DepartureRequest) request).getTargetLocation()};

        // A direction whose name is equal to the station's name is reported as an equivalent
        // station, and the base validation is skipped.
        boolean equiv = false;

        for (Location location : allResults) {
            if (location != null && name.equals(location.getName())) {
                equiv = true;
                break;
            }
        }

        if (equiv) {
            report(request, InputError.INPUT_EQUIVALENT_STATIONTABLE, null);
        } else {
            super.validateStation();
        }
    }

    public final void validateIncompleteStation() {
        Request request = this.request;
        // Example: with no start location, INPUT_INCOMPLETE_STATION is reported and
        // super.validateIncompleteStation is not called.
        if (request.getStartLocation() == null) {
            report(request, InputError.INPUT_INCOMPLETE_STATION, null);
            return;
        } else {
            super.validateIncompleteStation();
            return;
        }
    }
}
