package talnolor

import android.content.Context

/** The station table repository of the app: boards come from the HCI server. */
object StationTableRepositoryFactory {
    @JvmStatic
    fun createRepository(context: Context): StationTableRepository = HciStationTableRepository(context)
}
