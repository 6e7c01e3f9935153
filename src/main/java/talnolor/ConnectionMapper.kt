package talnolor

import de.talnolor.data.Connection

/** Reads the connection of a reconstruction answer into the app's [Connection]. */
object ConnectionMapper {
    /** The first connection of the answer's reconstruction; null when it has none. */
    @JvmStatic
    fun toConnection(result: HciResult): Connection? {
        val reconstruction = result.serviceResults.firstNotNullOfOrNull { it.result as? ReconstructionResult } ?: return null
        val common = reconstruction.common ?: CommonData()
        return reconstruction.connections.firstOrNull()?.let { ConnectionBuilder.createConnection(null, null, it, common, null, false) }
    }
}
