package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.ReconstructionOptions

/**
 * The offline timetable's searches. The offline kernel is not part of this build (see the
 * README's stand-ins), so each request answers that offline searching is not available.
 */
class OfflineConnectionDataSource(private val context: Context) : ConnectionDataSource {
    private fun <T> unavailable(): Result<T> = Result.failure(IllegalStateException(context.getString(R.string.haf_navigate_offline_unavailable)))

    override suspend fun search(request: ConnectionRequest): Result<ConnectionHolder> = unavailable()

    override suspend fun searchLater(searchResultSet: ConnectionHolder): Result<ConnectionHolder> = unavailable()

    override suspend fun searchEarlier(searchResultSet: ConnectionHolder): Result<ConnectionHolder> = unavailable()

    override suspend fun refreshConnection(connection: Connection, preferredDeparture: TalnolorDateTime?, options: ReconstructionOptions?): Result<Connection> = unavailable()

    override suspend fun searchPartially(request: ConnectionRequest?, connection: Connection, minutesOffset: Int, minutesTimeRange: Int, inSequence: Boolean): Result<Connection> = unavailable()

    override fun getStatus(): RequestError = RequestError(RequestError.OfflineErrorCode.REQUEST_UNSUPPORTED, null, null)

    override fun setCacheMode(mode: DataSource.LoadMode, filename: String) {
    }
}
