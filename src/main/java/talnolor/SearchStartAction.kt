/*
 * Starts the dispatcher's search with the given request, and in ANY_INPUT mode also executes the
 * search controller right afterwards.
 */
package talnolor

import de.talnolor.app.MainConfig

class SearchStartAction(
    private val owner: ConnectionRequestActions,
    private val params: ConnectionRequest
) : () -> Unit {

    override fun invoke() {
        owner.searchDispatcher.start(params)
        if (owner.inputMode == MainConfig.InputMode.ANY_INPUT) {
            owner.searchController().execute()
        }
    }
}
