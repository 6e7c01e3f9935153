/*
 * Fetches station boards from the HCI server. requestTable publishes each request to stationsFlow
 * and builds the board request from the app's HCI version, language key, auth, configuration and
 * client data. It sends the request through the one shared HciTransport on the IO dispatcher, and
 * the request's builder turns the answer into a DepartureList. loadStationTable only reports
 * whether the device is offline.
 */
package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** Station boards from the HCI server that the setting BASE_QUERY names. */
class HciStationTableRepository(val context: Context) : StationTableRepository {

    private val client = HciTransport(context)

    /**
     * Guards the transport's cache mode, which setCacheMode stores in fields and execute reads;
     * holding the lock over both calls keeps a concurrent requestTable from swapping the mode or
     * file name between them.
     */
    private val clientLock = Mutex()

    private val requests = ObservableData<DepartureRequest>()

    override fun stationsFlow(): ObservableData<DepartureRequest> = requests

    // The server is only asked while the device is online.
    override fun loadStationTable(tableRequest: DepartureRequest): RequestError? =
        if (client.isOnline()) null else RequestError(RequestError.OfflineErrorCode.DEVICE_OFFLINE, null, null)

    override suspend fun requestTable(requestParams: DepartureRequest, loadUpdatedToc: DataSource.LoadMode, tocHash: String): Result<DepartureList> {
        requests.update(requestParams)
        val hciClient = StationBoardHciRequest(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            HciConfigs.auth(),
            HciConfigs.configuration(),
            HciConfigs.client(context),
        )
        // Without a requested time the board starts now.
        val request = hciClient.buildStationBoardRequest(StationTableParams.from(requestParams), requestParams.getDate() ?: TalnolorDateTime())
        // execute blocks on the network and on cache files, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val response = clientLock.withLock {
                    client.setCacheMode(loadUpdatedToc, tocHash)
                    client.execute(request)
                }
                Result.success(hciClient.builder.build(response, requestParams))
            } catch (e: Throwable) {
                // Errors that ErrorPolicy counts as recoverable come back as a failed Result; any
                // other is rethrown to the caller.
                if (ErrorPolicy.isRecoverable(e)) Result.failure(e) else throw e
            }
        }
    }
}
