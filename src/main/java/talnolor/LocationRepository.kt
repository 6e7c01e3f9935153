package talnolor

import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams

/**
 * Finds locations for search parameters: online through the HCI server, offline through the
 * routing kernel.
 */
interface LocationRepository {

    /** All locations found for [requestParams], in their order; the first failing search fails the whole call. */
    suspend fun search(vararg requestParams: TalnolorLocationRequestParams): Result<List<Location>>

    /** [search] for callers off the main thread that cannot suspend; rethrows its failure. */
    fun searchBlocking(vararg requestParams: TalnolorLocationRequestParams): List<Location>

    /** Answers from or into a stored file, e.g. the default locations shipped with the app. */
    fun setCacheMode(mode: DataSource.LoadMode, filename: String)

    /** Why searches cannot run now, or null when nothing stands in their way. */
    fun getState(): RequestError? = null
}
