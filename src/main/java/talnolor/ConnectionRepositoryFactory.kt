package talnolor

import android.content.Context
import de.talnolor.app.MainConfig

/** The repository of a connection search for the app's connection mode (CONNECTION_MODE). */
object ConnectionRepositoryFactory {

    @JvmStatic
    fun create(context: Context, mode: MainConfig.ConnectionMode): SingleSourceConnectionRepository = when (mode) {
        MainConfig.ConnectionMode.OFFLINE -> SingleSourceConnectionRepository(OfflineConnectionDataSource(context))
        // Online, and from the device's timetable while the device is offline (SourceSwitcher)
        MainConfig.ConnectionMode.HYBRID -> DualSourceViewModel(HciConnectionDataSource(context), OfflineConnectionDataSource(context))
        else -> SingleSourceConnectionRepository(HciConnectionDataSource(context))
    }
}
