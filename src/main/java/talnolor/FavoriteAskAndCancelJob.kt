/*
 * Cancels favorite-location editing, asking the user to confirm only when the edited location
 * differs from the original.
 */
package talnolor

import de.talnolor.utils.livedata.setEvent

suspend fun FavoriteLocationActions.askAndCancelJob() {
    // Nothing was changed, so cancel without asking
    if (viewModel.editedLocation.value == viewModel.originalLocation) {
        viewModel.cancelEvent.setEvent()
        return
    }
    val isConfirmed = isConfirmed(context.getString(dialogMessageRes()), dialogPositiveRes(), dialogNegativeRes())
    // A declined dialog leaves editing open.
    if (isConfirmed) {
        viewModel.cancelEvent.setEvent()
    }
}
