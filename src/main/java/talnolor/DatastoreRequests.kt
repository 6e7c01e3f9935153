package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Asks the HCI server for what it keeps in its data store under an id (DataStoreLoad): the URL of that entry. */
object DatastoreRequests {

    /**
     * The entry's URL; a failed request or an answer without a URL is a failed [Result], other
     * failures are rethrown.
     */
    suspend fun requestUrl(context: Context, storageId: String): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val client = object : HciBaseClient(AppUtils.getHciVersion(), context.resources.getString(R.string.haf_config_language_key3),
                HciConfigs.auth(), HciConfigs.configuration(), HciConfigs.client(context)) {}
            val result = HciTransport(context).execute(client.createRequest(DataStoreLoadRequest(storageId), GeoRequestType.DATA_STORE_LOAD))
            (result.serviceResults.firstOrNull()?.result as? DataStoreLoadResult)?.url
                ?: throw RequestException(RequestError(RequestError.OfflineErrorCode.RESPONSE_EMPTY, null, null))
        }.onFailure { if (!ErrorPolicy.isRecoverable(it)) throw it }
    }
}
