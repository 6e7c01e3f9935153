package talnolor

import android.content.Context
import de.talnolor.data.Connection
import de.talnolor.jni.HLibTalnolorKernel
import de.talnolor.data.ReconstructionOptions

/**
 * The trip search of the offline connection mode, on the routing kernel; without the kernel on the
 * device every search fails as unsupported (see runOnKernel), as the offline location search does.
 */
class OfflineConnectionDataSource(@Suppress("UNUSED_PARAMETER") context: Context) : ConnectionDataSource {

    private suspend fun <T> unsupported(): Result<T> = runOnKernel {
        HLibTalnolorKernel.ensureLoaded()
        throw UnsatisfiedLinkError("offline timetable not loaded")
    }

    override suspend fun search(request: ConnectionRequest): Result<ConnectionHolder> = unsupported()

    override suspend fun searchLater(searchResultSet: ConnectionHolder): Result<ConnectionHolder> = unsupported()

    override suspend fun searchEarlier(searchResultSet: ConnectionHolder): Result<ConnectionHolder> = unsupported()

    override suspend fun refreshConnection(connection: Connection, preferredDeparture: TalnolorDateTime?, options: ReconstructionOptions?): Result<Connection> =
        unsupported()

    override suspend fun searchPartially(request: ConnectionRequest?, connection: Connection, minutesOffset: Int, minutesTimeRange: Int, inSequence: Boolean): Result<Connection> =
        unsupported()

    override fun getStatus(): RequestError = RequestError(RequestError.OfflineErrorCode.REQUEST_UNSUPPORTED, null, null)

    // Nothing of the kernel's answers is stored
    override fun setCacheMode(mode: DataSource.LoadMode, filename: String) {}
}
