/*
 * Feeds connection detail states into a channel. It first emits the cached connection at the given
 * index, then refetches it whenever a consumer invokes the callback carried by a state. The loop
 * runs in the view model scope and is cancelled when the channel closes, and without a cached
 * connection the channel is closed at once.
 */
package talnolor

import androidx.lifecycle.viewModelScope
import de.talnolor.data.Connection
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

class GetConnectionCoroutine(private val viewModel: ConnectionViewModel, private val index: Int) {

    suspend operator fun invoke(channel: ProducerScope<ConnectionDetailsState2>) {
        val connectionResult = viewModel.state.value.holder
        val connection = connectionResult?.getConnection(index)
        var reloadJob: Job? = null

        if (connectionResult != null && connection != null) {
            var current: Connection = connection
            // Starts with one permit so the first fetch runs at once; each reload request releases another
            val reloadPermits = Semaphore(1)
            reloadJob = viewModel.viewModelScope.launch {
                // runCatching swallows the error release throws when permits would exceed one. For
                // example, two reload requests before the fetch acquires collapse into a single
                // fetch.
                channel.send(ConnectionDetailsState2(current, null) { runCatching { reloadPermits.release() } })
                while (isActive) {
                    reloadPermits.acquire()

                    // Each fetch uses the connection taken from the holder, not the latest fetched
                    // result.
                    val result = viewModel.repository.fetchConnection(connection)
                    // A failed fetch keeps the last good connection and sends the error message
                    // along with it.
                    val latest = result.getOrNull()?.also {
                        current = it
                    } ?: current
                    val errorMessage = result.exceptionOrNull()?.message
                    channel.send(ConnectionDetailsState2(latest, errorMessage) { runCatching { reloadPermits.release() } })
                }
            }
        } else {
            channel.close()
        }

        channel.awaitClose { reloadJob?.cancel() }
    }
}
