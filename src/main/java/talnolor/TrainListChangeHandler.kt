/*
 * Passes each new journey list to the screen's view; the list is dropped while the view is null.
 */
package talnolor

import de.talnolor.data.Journey2

class TrainListChangeHandler(val owner: TrainSearchResultScreen) :
    (List<Journey2>) -> Unit {
    override fun invoke(messages: List<Journey2>) {
        owner.view?.setTrains(messages)
        return Unit
    }
}
