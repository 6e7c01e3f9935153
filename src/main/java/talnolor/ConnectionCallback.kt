package talnolor

import de.talnolor.data.Connection

/** Told once a connection handed to the details ([ConnectionDetailsTask]) shows there. */
fun interface ConnectionCallback {
    fun onConnectionShown(connection: Connection)
}
