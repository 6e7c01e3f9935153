/*
 * Holds a Connection, an optional error message, and a suspend refresh that runs with the intent
 * as its receiver.
 */
package talnolor

import de.talnolor.data.Connection

data class ConnectionIntent(
    val connection: Connection,
    val errorMessage: String?,
    val refresh: suspend ConnectionIntent.() -> Unit
)
