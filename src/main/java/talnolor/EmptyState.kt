package talnolor

import de.talnolor.data.Location
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * What the trip planner shows while it has no connections to list: the request's start and target,
 * once a request has set them, with a message and whether a search is running.
 */
class EmptyState {

    /** The shown state: start and target, the message, the loading flag. */
    class Text(val start: Location?, val target: Location?, val message: CharSequence?, val loading: Boolean)

    var hasLocations = false
    var startLocation: Location? = null
    var destinationLocation: Location? = null

    private val textFlow = MutableStateFlow(Text(null, null, null, false))
    val text: StateFlow<Text> = textFlow

    /** Runs [block] on this state; several fields change together, and [update] publishes them. */
    @Synchronized
    fun modify(block: EmptyState.() -> Unit) = block()

    /** Publishes the current locations (none before a request set them) with [message]. */
    fun update(message: CharSequence?, loading: Boolean) {
        textFlow.value = Text(startLocation.takeIf { hasLocations }, destinationLocation.takeIf { hasLocations }, message, loading)
    }

    companion object {
        /** A new empty state: no locations, no message. */
        @JvmStatic
        val DEFAULT: EmptyState get() = EmptyState()
    }
}
