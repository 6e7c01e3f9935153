package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.ReconstructionOptions

/**
 * Where connection searches are answered (the HCI server, an offline store). The repositories
 * keep the state; a source only runs the requests.
 */
interface ConnectionDataSource {

    suspend fun search(request: ConnectionRequest): Result<ConnectionHolder>

    /** The connections after those of [searchResultSet], added to them. */
    suspend fun searchLater(searchResultSet: ConnectionHolder): Result<ConnectionHolder>

    /** The connections before those of [searchResultSet], added to them. */
    suspend fun searchEarlier(searchResultSet: ConnectionHolder): Result<ConnectionHolder>

    /** The current state of [connection]; with [preferredDeparture] as a partial request from that time. */
    suspend fun refreshConnection(
        connection: Connection,
        preferredDeparture: TalnolorDateTime?,
        options: ReconstructionOptions?
    ): Result<Connection>

    /**
     * Loads the tariffs of [connection] again, with its current state from [refreshConnection], into
     * the connection; it is marked updated when the refreshed connection brought a tariff.
     */
    suspend fun requestTariffs(
        connection: Connection,
        preferredDeparture: TalnolorDateTime?,
        options: ReconstructionOptions?
    ): Result<Unit> = refreshConnection(connection, preferredDeparture, options).map {
        connection.tariff = it.tariff
        connection.isTariffDataUpdated = connection.tariff != null
    }

    /** A connection replacing part of [connection], [minutesOffset] minutes later or earlier. */
    suspend fun searchPartially(
        request: ConnectionRequest?,
        connection: Connection,
        minutesOffset: Int,
        minutesTimeRange: Int,
        inSequence: Boolean
    ): Result<Connection>

    fun getStatus(): RequestError

    fun setCacheMode(mode: DataSource.LoadMode, filename: String)
}
