package talnolor

import kotlin.Throws

/**
 * Reads the BAIM flag from a service response.
 */
object BaimContextParser {
    /**
     * Returns the first BAIM flag of the first service result.
     * @param result the service response to read
     * @return the first BAIM flag
     * @throws [RequestException] if the first service result holds no BAIM context
     */
    @JvmStatic
    @Throws(RequestException::class)
    fun isBaimAllowed(result: HciResult): Boolean {
        // Reads index 0 of both the results and the flags, so an empty list throws an index
        // exception rather than a RequestException.
        return ((result.serviceResults[0].result as? ReconstructionContextConverter) ?: throw RequestException(RequestError("Error while paring BAIM context"))).baimL[0]
    }
}
