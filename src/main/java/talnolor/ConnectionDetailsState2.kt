package talnolor

import de.talnolor.data.Connection

/**
 * One state of a connection shown in the details: the connection as last loaded, the message of a
 * failed reload (null when it loaded), and [refresh], which asks for it to be loaded again.
 */
class ConnectionDetailsState2(
    val connection: Connection,
    val errorMessage: String?,
    val refresh: suspend (ConnectionDetailsState2) -> Unit,
)
