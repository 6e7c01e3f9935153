package de.talnolor.utils

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Connection
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import talnolor.HciConnectionDataSource

/**
 * [connection] with what its search left out: the fares of a connection found without them, asked
 * from the server while [owner] lives. A failed request leaves the connection as it was.
 */
fun enrichAsync(connection: Connection, context: Context, owner: LifecycleOwner): Deferred<Connection> =
    owner.lifecycleScope.async {
        if (connection.tariff == null && !connection.isTariffDataUpdated && connection.reconstructionKey != null) {
            HciConnectionDataSource(context.applicationContext).requestTariffs(connection, null, null)
        }
        connection
    }
