package talnolor;

import android.util.Pair;

import de.talnolor.data.Connection;
import de.talnolor.utils.concurrency.ControlledRunner;
import androidx.lifecycle.ViewModel;

/**
 * Holds the selected connection with its info, a flag that starts false, and a runner for
 * connection work.
 */
public final class JourneyViewModel extends ViewModel {

    public final MutableLiveValue<Pair<Connection, ConnectionRequest>> pairLiveData = new MutableLiveValue<>();
    /**
     * Second reference to the same live value, typed without generics.
     */
    public final MutableLiveValue pairData = pairLiveData;

    public final MutableLiveValue<Boolean> flagLiveData = new MutableLiveValue<>(false);
    public final MutableLiveValue flagData = flagLiveData;

    public final ControlledRunner<Connection> runner = new ControlledRunner<>();

}
