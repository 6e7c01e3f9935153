/*
 * Refreshes a connection's tariffs by calling requestTariffs with both further arguments null.
 */
package talnolor

import de.talnolor.data.Connection

suspend fun ConnectionDataSource.updateTariffs(connection: Connection): Result<Unit> =
    requestTariffs(connection, null, null)
