package talnolor

import android.app.Activity
import android.util.Pair
import de.talnolor.data.Connection
import kotlinx.coroutines.CoroutineScope

/**
 * Reloads the tariffs of [connection] by refreshing the connection, then hands the connection
 * to [viewModel] again so the tariff screen shows the new tariffs.
 */
class TariffLoadTask(
    private val viewModel: JourneyViewModel,
    private val activity: Activity,
    private val connection: Connection,
    private val params: ConnectionRequest?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        HciConnectionDataSource(activity).updateTariffs(connection).onSuccess {
            viewModel.pairLiveData.value = Pair(connection, params)
        }
    }
}
