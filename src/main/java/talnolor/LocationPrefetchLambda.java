/*
 * Suspend lambda that turns each given Location into a SmartLocation, adds them all to the
 * location history in one call, then stores "false" under "initial_locations_failed" in the owning
 * task's preferences. create makes a fresh instance sharing the same list and task, and invoke
 * creates one and runs it at once with Unit. The body has no suspension point, so it returns Unit
 * directly.
 */
package talnolor;

import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.data.history.SmartLocation;

import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "de.talnolor.app.startup.tasks.LocationPrefetchTask$getLocations$2$1", f = "LocationPrefetchTask.kt", l = {}, m = "invokeSuspend")
public final class LocationPrefetchLambda extends SuspendLambda implements Function2 {
    public final List<Location> locations;
    public final LocationPrefetchTask owner;

    public LocationPrefetchLambda(List<Location> list, LocationPrefetchTask task, Continuation<? super LocationPrefetchLambda> continuation) {
        super(2, (Continuation) continuation);
        this.locations = list;
        this.owner = task;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LocationPrefetchLambda(this.locations, this.owner, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LocationPrefetchLambda) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the lambda is resumed with a failed result, before any history is written.
        ResultKt.throwOnFailure(obj);
        List<Location> iterable = this.locations;
        // The list is presized to the input count; an empty input still leads to an addItems call
        // with no items and to the flag write.
        ArrayList arrayList = new ArrayList(iterable.size());
        for (Location it : iterable) {
            arrayList.add(new SmartLocation(it, null, null, null, null, null, null, 126, null));
        }
        History.getLocationHistory().addItems(arrayList);
        // The flag is written only after addItems returns, so an exception there leaves it
        // unchanged.
        this.owner.preferences.put("initial_locations_failed", String.valueOf(false));
        return Unit.INSTANCE;
    }
}
