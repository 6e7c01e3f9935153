/*
 * Applies a new enabled flag to a TileLayerManager only when it differs from the stored flag.
 * Disabling calls onDisabled, while enabling adds the loader as a tile provider and then calls
 * onEnabled.
 */
package talnolor

class ToggleStateUpdater(
    private val state: TileLayerManager,
) : Function1<Boolean, Unit> {

    override fun invoke(enabled: Boolean) {
        if (enabled != state.firstUpdate) {
            state.firstUpdate = enabled
            val loader = state.tileLayerLoader
            if (!enabled) {
                state.onDisabled(loader)
            } else {
                state.addTileProvider(toTileProvider(loader))
                state.onEnabled(loader)
            }
        }
    }
}
