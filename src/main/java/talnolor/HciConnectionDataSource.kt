/*
 * Searches, refreshes, pages and partially re-searches connections by building HCI requests,
 * sending them through a transport and mapping the responses into a connection or a result holder.
 * A search first rebuilds any attached journey. When a trip ID exists, it also fills a missing
 * origin or destination ID from a reconstructed connection, then sends either a search-on-trip or
 * a plain trip search. Every public operation except getStatus and setCacheMode returns a Result,
 * but rethrows any throwable that ErrorPolicy does not treat as recoverable. Search, scrolling and
 * partial search share one transport and one request factory, both created with the instance.
 */
package talnolor

import android.content.Context
import android.content.res.Resources
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.Connection
import de.talnolor.data.ReconstructionOptions
import de.talnolor.data.history.HistoryUpdate
import de.talnolor.utils.AppUtils
import talnolor.RequestError.OfflineErrorCode as ErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HciConnectionDataSource(private val context: Context) : ConnectionDataSource {
    private val transport = HciTransport(context)
    /**
     * The factory is built once with the HCI version, the language key, client, auth, extension
     * and feature settings, and is reused for every search, scroll and partial request.
     */
    private val requestFactory = TripRequestFactory(
        AppUtils.getHciVersion(),
        context.resources.getString(R.string.haf_config_language_key3),
        HciConfigs.client(),
        HciConfigs.auth(),
        HciConfigs.extension(context),
        HciConfigs.features(context)
    )
    var throwOnError: Boolean = false

    override suspend fun refreshConnection(
        connection: Connection,
        preferredDeparture: TalnolorDateTime?,
        options: ReconstructionOptions?
    ): Result<Connection> {
        // A preferred departure both sets the request date and makes the reconstruction partial,
        // because its presence is passed on as isPartialRequest.
        val cr = ConnectionRequest.fromReconstructionKey(connection.reconstructionKey)
        preferredDeparture?.let { cr.setDateInternal(it, false) }
        return reconstructConnection(cr!!, preferredDeparture != null, options)
    }

    /**
     * The status reflects connectivity only: NONE when the transport is online, DEVICE_OFFLINE
     * otherwise, with no message or cause.
     */
    override fun getStatus(): RequestError =
        RequestError(if (transport.isOnline()) ErrorCode.NONE else ErrorCode.DEVICE_OFFLINE, null, null)

    override suspend fun search(request: ConnectionRequest): Result<ConnectionHolder> {
        return try {
            val journey = request.journey
            if (journey != null) {
                val reconstructor = JourneyReconstructor(context, journey)
                // getOrThrow turns a failed journey reconstruction into an exception, so the whole
                // search then ends in the catch block below.
                request.journey = reconstructor.reconstruct(true).getOrThrow()
            }

            // if origin or destination ID is missing, take them from the reconstructed connection
            if ((request.destinationId == null || request.originId == null) && request.tripId != null) {
                // Only the missing IDs are filled. For example, with originId null, destinationId
                // set and a tripId present, only originId is taken from the reconstruction. This
                // runs before the history check below, which needs both IDs.
                val reconstructed = reconstructConnection(request, false, null).getOrThrow()
                if (request.destinationId == null) {
                    request.destinationId = reconstructed.destination.location.remoteId
                }
                if (request.originId == null) {
                    request.originId = reconstructed.origin.location.remoteId
                }
            }

            // Request building, the network call and response mapping run on the Default
            // dispatcher.
            val data = withContext(Dispatchers.Default) {
                // A subscription's alternatives with its connection's key are searched on from where its traveller is.
                val tripSearchReq = if (request.isPushAbo && request.reconstructionKey != null) {
                    requestFactory.createSearchOnTripRequest(request)
                } else {
                    requestFactory.createTripSearchRequest(request, null)
                }
                val searchRes = transport.execute(tripSearchReq)
                checkResult(searchRes)

                // The history update runs only when the config flag is on and both station IDs are
                // present. If it returns null, the elvis falls back to the original request.
                val requestCopy = (if (MainConfig.instance.getBoolean(
                        "HISTORY_UPDATE_IN_SEARCH",
                        false
                    ) && request.destinationId != null && request.originId != null
                ) {
                    // If the request contains the IDs for destination and origin station,
                    // the revitalisation states of the result are applied to the request
                    HistoryUpdate.applyRevitalizedConnectionRequestParams(
                        LocationConverter.getRevitalisationStates(searchRes),
                        request, context
                    )
                } else {
                    request
                }) ?: request

                // The holder is built from the possibly updated request and the raw search
                // response.
                TripRequestFactory.createRequest(requestCopy, searchRes)
            }
            Result.success(data)
        } catch (t: Throwable) {
            // Unrecoverable throwables propagate to the caller. Recoverable ones are printed and
            // returned as a failure. The other operations below follow the same pattern.
            if (!ErrorPolicy.isRecoverable(t)) throw t
            t.printStackTrace()
            Result.failure(t)
        }
    }

    override suspend fun searchLater(searchResultSet: ConnectionHolder): Result<ConnectionHolder> {
        return scroll(searchResultSet, true)
    }

    override suspend fun searchEarlier(searchResultSet: ConnectionHolder): Result<ConnectionHolder> {
        return scroll(searchResultSet, false)
    }

    /**
     * Forwards to partial request.
     */
    override suspend fun searchPartially(
        request: ConnectionRequest?,
        connection: Connection,
        minutesOffset: Int,
        minutesTimeRange: Int,
        inSequence: Boolean
    ): Result<Connection> {
        return try {
            // Without a request, one is rebuilt from the connection's reconstruction key.
            val req = request
                ?: ConnectionRequest.fromReconstructionKey(connection.reconstructionKey)
            val hciReq = requestFactory.createPartialRequest(
                req, connection, minutesOffset, inSequence, minutesTimeRange
            )
            val tripPartialSearchRes = transport.execute(hciReq!!)
            checkResult(tripPartialSearchRes)
            val reqResultSet = TripRequestFactory.createRequest(req, tripPartialSearchRes)
            // Only the first connection of the response is returned. An empty response becomes a
            // CGI_FAIL RequestException with the localized sync-invalid message.
            val result = reqResultSet.takeIf { it.connectionCount > 0 }?.getConnection(0) ?: throw RequestException(
                ErrorCode.CGI_FAIL, context.getString(R.string.haf_error_code_SYNC_INVALID)
            )
            Result.success(result)
        } catch (t: Throwable) {
            if (!ErrorPolicy.isRecoverable(t)) throw t
            t.printStackTrace()
            Result.failure(t)
        }
    }

    private fun checkResult(res: HciResult) {
        // Only the first service result's error is handed to toErrorInfo, together with the whole
        // response.
        val serviceResult = CollectionUtils.findFirst<ServiceResult>(res.serviceResults)
        val errorInfo = HciUtils.toErrorInfo(res, serviceResult?.error)
        if (errorInfo != null) {
            if (!throwOnError) {
                throw RequestException(errorInfo)
            } else {
                val message = errorInfo.message ?: errorInfo.code
                message.toString()
            }
        }
    }

    internal suspend fun reconstructConnection(
        request: ConnectionRequest,
        isPartialRequest: Boolean,
        options: ReconstructionOptions?
    ): Result<Connection> {
        return try {
            val res: Resources = context.resources
            // The builder gets the same version, language, client, auth and extension as the
            // shared factory, but no feature settings.
            val reconstructRequest = ConnectionRequestBuilder(
                AppUtils.getHciVersion(),
                res.getString(R.string.haf_config_language_key3),
                HciConfigs.client(),
                HciConfigs.auth(),
                HciConfigs.extension(context)
            ).createRequest(request, isPartialRequest, options)
            val recRes = HciTransport(context).execute(reconstructRequest!!)
            checkResult(recRes)
            val connection = ConnectionMapper.toConnection(recRes)
            // A response that maps to no connection gives RESPONSE_EMPTY, and a connection without
            // sections gives SOT_RECONSTRUCTION_FAILED. Both are then caught below.
            if (connection == null) {
                throw RequestException(ErrorCode.RESPONSE_EMPTY, "")
            } else if (connection.sections.isEmpty()) {
                throw RequestException(ErrorCode.SOT_RECONSTRUCTION_FAILED, "H890")
            }
            Result.success(connection)
        } catch (t: Throwable) {
            if (!ErrorPolicy.isRecoverable(t)) throw t
            t.printStackTrace()
            Result.failure(t)
        }
    }

    private suspend fun scroll(
        searchResultSet: ConnectionHolder,
        next: Boolean
    ): Result<ConnectionHolder> {
        return try {
            // Scrolling works only on a ConnectionResultSet. Any other holder gives an
            // IllegalStateException, which ErrorPolicy then judges.
            val holder = searchResultSet as? ConnectionResultSet
                ?: throw IllegalStateException("incompatible connection data for scrolling")

            // The direction is checked before any network call: later needs canLoadMore, earlier
            // needs canLoadEarlier.
            val valid = if (next) holder.canLoadMore() else holder.canLoadEarlier()
            if (!valid) {
                throw RequestException(ErrorCode.SCROLL_NOT_POSSIBLE, "Scrolling not possible")
            }

            val result = withContext(Dispatchers.Default) {
                // Later pages send the sessionId as the scroll ID and earlier pages the requestId,
                // each with the holder's original request parameters.
                val scrollId = if (next) holder.sessionId else holder.requestId
                val tripSearchRequest = requestFactory.createTripSearchRequest(holder.requestParams, scrollId)
                val tripSearchResult = transport.execute(tripSearchRequest)
                checkResult(tripSearchResult)
                // The new page is applied to a ConnectionResultSet built from the holder, not to
                // the holder passed in. The flags mark which end it extends: next for later, !next
                // for earlier.
                val res = ConnectionResultSet(holder)
                res.applyResult(tripSearchResult, next, !next)
                res
            }
            Result.success(result)
        } catch (t: Throwable) {
            if (!ErrorPolicy.isRecoverable(t)) throw t
            t.printStackTrace()
            Result.failure(t)
        }
    }

    override fun setCacheMode(mode: DataSource.LoadMode, filename: String) {
        // Only the shared transport gets the mode, so search, scroll and partial search follow it,
        // while reconstructConnection uses its own transport.
        transport.setCacheMode(mode, filename)
    }
}
