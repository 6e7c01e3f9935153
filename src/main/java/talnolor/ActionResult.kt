package talnolor

import de.talnolor.utils.livedata.Event

/**
 * What a repository action of a connection search shows: the holder (kept from before while
 * [isLoading] and on failure), the error of a failed request once, and whether the action is done.
 */
class ActionResult(
    val isLoading: Boolean,
    val holder: ConnectionHolder? = null,
    val error: Event<Throwable>? = null,
    val complete: State = State.INCOMPLETE,
) {
    enum class State { INCOMPLETE, COMPLETE }
}
