/*
 * Coroutine scope that reduces map actions into a state builder and exposes state as LiveData, a
 * send channel and a timestamp.
 */
package talnolor;

import androidx.lifecycle.LiveData;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.SendChannel;

public interface MapStateStore extends CoroutineScope {

    LiveData<MapState> getLiveState();

    Object process(MapAction mapAction);

    Object reduce(MapState.Builder builder, MapAction mapAction);

    SendChannel<MapState> getStateChannel();

    void setTimestamp(long timestamp);

    long getTimestamp();
}
