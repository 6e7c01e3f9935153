package talnolor

import android.content.Context
import de.talnolor.data.ResolvedRoute
import kotlinx.coroutines.runBlocking

/** Finds the stations of a request that names them only by ids, from the trip that they come from. */
object RouteResolver {
    /** Runs on the input check's own thread; a trip that can't be reconstructed throws. */
    @JvmStatic
    fun resolve(context: Context, request: Request): ResolvedRoute {
        val connection = runBlocking {
            HciConnectionDataSource(context).reconstructConnection(request as ConnectionRequest, false, null)
        }.getOrThrow()
        return ResolvedRoute(connection.origin, connection.destination)
    }
}
