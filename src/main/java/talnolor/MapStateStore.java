package talnolor;

/**
 * A coroutine-scoped store that turns actions into map state through process and reduce.
 */
public interface MapStateStore extends CoroutineScope {

    StateLiveData<MapState> getLiveState();

    Object process(MapAction mapAction);

    Object reduce(MapState.Builder builder, MapAction mapAction);

    ChannelSender<MapState> getStateChannel();

    void setTimestamp(long timestamp);

    long getTimestamp();
}
