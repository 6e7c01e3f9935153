/*
 * A connection repository that holds an online and an offline source and serves lastResult from a
 * SourceSwitcher built on this instance.
 */
package talnolor

import kotlinx.coroutines.flow.Flow

class DualSourceViewModel(
    onlineDataSource: HciConnectionDataSource,
    offlineDataSource: OfflineConnectionDataSource
) : ConnectionRepository(onlineDataSource) {

    internal val onlineSource = onlineDataSource
    internal val offlineSource = offlineDataSource

    private val sourceSwitcher = SourceSwitcher(this)

    override val lastResult: Flow<ConnectionRequest> = sourceSwitcher

    override fun refresh() {
        // The current params must be a Request, or the cast throws. A request the switcher already
        // reports as current skips the reload. Otherwise the switcher is deactivated before the
        // base refresh runs.
        if (sourceSwitcher.isCurrent(paramsState.value as Request)) {
            return
        }
        if (sourceSwitcher.isActive()) {
            sourceSwitcher.setActive(false)
        }
        super.refresh()
    }
}
