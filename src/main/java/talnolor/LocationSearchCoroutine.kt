/*
 * Suspending extension that passes all requests on to LocationRepository.search and returns its
 * Result unchanged.
 */
package talnolor

import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams

suspend fun LocationRepository.searchBlocking(vararg requests: TalnolorLocationRequestParams): Result<List<Location?>> {
    return this.search(*requests)
}
