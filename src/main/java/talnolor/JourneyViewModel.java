/*
 * View model holding live data for a connection paired with its request, a boolean flag, a
 * ControlledRunner for connection work, and a journey with section and stop indices.
 */
package talnolor;

import androidx.lifecycle.MutableLiveData;
import android.util.Pair;

import de.talnolor.data.Connection;
import de.talnolor.data.Journey;
import de.talnolor.utils.concurrency.ControlledRunner;
import androidx.lifecycle.ViewModel;

public final class JourneyViewModel extends ViewModel {

    public final MutableLiveData<Pair<Connection, ConnectionRequest>> pairLiveData = new MutableLiveData<>();
    /**
     * The same object as pairLiveData under a raw type, not a copy, so a value set through either
     * one reaches the observers of both.
     */
    public final MutableLiveData pairData = pairLiveData;

    /**
     * Starts at false, so observers get a value right away. The pair and journey fields start with
     * no value.
     */
    public final MutableLiveData<Boolean> flagLiveData = new MutableLiveData<>(false);
    public final MutableLiveData flagData = flagLiveData;

    public final ControlledRunner<Connection> runner = new ControlledRunner<>();

    /** A journey to show again, and the section and stop of it to show. */
    public final MutableLiveData<Journey> journey = new MutableLiveData<>();
    public final MutableLiveData<Integer> sectionIndex = new MutableLiveData<>();
    public final MutableLiveData<Integer> stopIndex = new MutableLiveData<>();

}
