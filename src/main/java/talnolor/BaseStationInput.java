package talnolor;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import de.talnolor.app.dataflow.FragmentResultManager;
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

    /** Hands a location chosen in the location search back to its input (SearchResultReceiver). */
    public static final class Listener {
        public final BaseStationInput this$0;

        public Listener(BaseStationInput input) {
            this.this$0 = input;
        }
    }

    @Override
    public void run() {
        // A trip's end known only by its name (e.g. a link's) is picked in the location search
        // first; the check goes on with the chosen location.
        if (request instanceof ConnectionRequest && (refine(request.getStartLocation(), 100) || refine(((ConnectionRequest) request).getTargetLocation(), 200))) {
            return;
        }
        // A station board asks for one station, a trip for its start and target.
        if (request instanceof DepartureRequest) {
            validateIncompleteStation();
        } else {
            validateTarget();
        }
    }

    private boolean refine(Location location, final int resultId) {
        if (location == null || !location.isToRefine()) {
            return false;
        }
        AppUtils.runOnUiThread(() -> {
            if (cancelled) return;
            String requestKey = "stationInputRefine" + resultId;
            FragmentResultManager.INSTANCE.registerListener(requestKey, lifecycleHolder, new SearchResultReceiver(new Listener(this)));
            LocationSearchFragment search = new LocationSearchFragment();
            LocationSearchCallbackKt.attachArgument(search, new LocationSearchConfiguration(), requestKey, resultId);
            navigation.show(search, 7);
        });
        return true;
    }

    /** The location chosen for the end that resultId names (100 the start, 200 the target); none when the search was cancelled. */
    public void onLocationSearchResult(Location location, int resultId) {
        if (location == null) {
            report(request, resultId == 100 ? InputError.INPUT_INCOMPLETE_START : InputError.INPUT_INCOMPLETE_TARGET, null);
        } else {
            if (resultId == 100) {
                request.setStartLocation(location);
            } else {
                ((ConnectionRequest) request).setTargetLocation(location);
            }
            new Thread(this).start();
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
