package talnolor

import de.talnolor.data.Connection

/**
 * Block that refreshes the given connection with the data source it is run on.
 */
fun refreshConnection(connection: Connection): suspend ConnectionDataSource.() -> Result<Any?> =
    { refreshConnection(connection, null, null) }
