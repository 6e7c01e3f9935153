package talnolor;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

/**
 * Checks the stations of a request on a background thread before its search starts, and tells the
 * callback on the main thread whether the search may go on. Subclasses put their own checks in
 * front of the base ones.
 */
public class BaseStationInput implements Runnable {

    /** The outcome of the check. */
    public interface Callback {
        void onValid(Request request);

        void onFailed(Request request, InputError error, Location location);
    }

    public final ComponentActivity activity;
    public final LifecycleHolder lifecycleHolder;
    public final ViewNavigation navigation;
    public final ActivityResultLauncher<String[]> permissionsRequest;
    public final Request request;
    public final Callback callback;
    // Set when a newer input replaces this one; its outcome is then dropped.
    public volatile boolean cancelled;

    public BaseStationInput(ComponentActivity activity, LifecycleHolder lifecycleHolder, ViewNavigation navigation, ActivityResultLauncher<String[]> permissionsRequest, Request request, Callback callback) {
        this.activity = activity;
        this.lifecycleHolder = lifecycleHolder;
        this.navigation = navigation;
        this.permissionsRequest = permissionsRequest;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A station board asks for one station, a trip for its start and target.
        if (request instanceof DepartureRequest) {
            validateIncompleteStation();
        } else {
            validateTarget();
        }
    }

    public void validateIncompleteStation() {
        validateStation();
    }

    public void validateStation() {
        if (request.getStartLocation() == null) {
            report(request, InputError.INPUT_INCOMPLETE_STATION, null);
        } else {
            valid();
        }
    }

    public void validateTarget() {
        validateStart();
    }

    public void validateStart() {
        valid();
    }

    protected final void report(final Request request, final InputError error, final Location location) {
        AppUtils.runOnUiThread(() -> {
            if (!cancelled) callback.onFailed(request, error, location);
        });
    }

    private void valid() {
        AppUtils.runOnUiThread(() -> {
            if (!cancelled) callback.onValid(request);
        });
    }
}
