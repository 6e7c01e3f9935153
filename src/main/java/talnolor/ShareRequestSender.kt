package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.utils.AppUtils

/**
 * Class containing all logic to build and send a [HciRequest] to the hci server, depending on which data is available.
 *
 * @param context Context for various purposes
 */
class ShareRequestSender(private val context: Context) {

    /**
     * Method to send a share request to [HciTransport], based on [ShareTarget] data
     *
     * @param transport [HciTransport] for sending the [HciRequest]
     * @param target [ShareTarget] providing information to build a suitable request
     * @return The [HciRequest] result, converted by its own converter, if successful
     */
    suspend fun sendShareRequest(transport: HciTransport, target: ShareTarget) : Result<Any> {
        val request: HciRequest
        val converter: ResponseValidator<out Any>

        // A connection takes precedence: when both a connection and a location are set, only the
        // trip is shared and the location is ignored.
        if (target.getConnection() != null ) {
            val connection = target.getConnection()

            val createLocationGeoParams = ConnectionShareRequest(
                AppUtils.getHciVersion(),
                context.getResources().getString(R.string.haf_config_language_key3),
                HciConfigs.auth(),
                HciConfigs.configuration(),
                HciConfigs.client(
                    context
                )
            )

            request = createLocationGeoParams.create(
                TripShareParams(
                    requireNotNull(connection!!.reconstructionKey) { "reconstruction key must not be null" },
                    target.getMode().productFilter()?.let { listOf(it) } ?: listOf()
                ),
                GeoRequestType.SHARE_TRIP
            )

            converter = createLocationGeoParams.converter
        } else {
            val location = target.getLocation()
            // With neither a connection nor a location there is nothing to share, so this is a
            // caller error rather than a failed result.
            if (location == null) {
                throw IllegalArgumentException("Either connection or location must be set.")
            }

            val createGeoLocationParams = LocationShareRequest(
                AppUtils.getHciVersion(),
                context.getResources().getString(R.string.haf_config_language_key3),
                HciConfigs.auth(),
                HciConfigs.configuration(),
                HciConfigs.client(
                    context
                )
            )

            request = createGeoLocationParams.create(
                LocationShareParams(location.toRequestLocation()!!, ShareProduct.SRV, target.getMode().productFilter()?.let { listOf(it) } ?: listOf(), HciUtils.toIsoDateString(target.getDate()), target.getDate()?.let { HciUtils.formatTime(it, true) }),
                GeoRequestType.SHARE_LOCATION
            )

            converter = createGeoLocationParams.converter
        }

        // Only recoverable errors become a failed Result; any other exception is rethrown to the
        // caller.
        return runCatching { converter.buildResult(transport.execute(request)) }.onFailure { if (ErrorPolicy.isRecoverable(it)) it.printStackTrace() else throw it }
    }
}
