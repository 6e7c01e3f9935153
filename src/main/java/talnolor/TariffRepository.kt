/*
 * Sends one tariff request built from app language, HCI version and config, and converts the first
 * service result into TariffData. The outcome is returned as a Result.
 */
package talnolor

import android.app.Activity
import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.TariffData
import de.talnolor.utils.AppUtils

/**
 * Errors and an empty response are wrapped in [Result]; failures that are not
 * recoverable request errors are rethrown.
 */
class TariffRepository(context: Activity) {
    /**
     * Kept only as a Context, since the activity is used just for resources and the transport.
     */
    private val context: Context = context

    suspend fun search(request: TariffRequest): Result<TariffData> {
        val result = runCatching {
            val res = context.resources
            val builder = TariffRequestBuilder(AppUtils.getHciVersion(), res.getString(R.string.haf_config_language_key3), HciConfigs.client(), HciConfigs.auth(), HciConfigs.extension(context))
            val oc = builder.createRequest(request)
            // initialises the builder's lazily created configuration before the request runs
            val cfg = builder.defaultConfig
            val res2 = HciTransport(context).execute(oc)
            // Only the first service result is read. A missing response, result or tariff leaves
            // null, which becomes a RESPONSE_EMPTY RequestException.
            val tariffData = res2?.serviceResults
                ?.firstOrNull()
                ?.result
                ?.let { it as ServiceResultTariff }
                ?.let { found -> found.tariff?.let { TariffConverter.convert(it, null as Any?, null as Any?, found.common) } }
            tariffData ?: throw RequestException(RequestError(RequestError.OfflineErrorCode.RESPONSE_EMPTY, null as String?, null as String?))
        }
        // Recoverable failures are printed and returned as a failed Result; ErrorPolicy decides
        // which ones qualify.
        result.onFailure {
            if (!ErrorPolicy.isRecoverable(it)) throw it
            it.printStackTrace()
        }
        return result
    }
}
