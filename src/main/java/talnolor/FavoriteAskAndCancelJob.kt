package talnolor

import de.talnolor.utils.livedata.setEvent

/**
 * Cancels editing, and asks for confirmation only when the edited location differs from the
 * original.
 */
private suspend fun FavoriteLocationActions.askAndCancelJob() {
    // Nothing was changed, so cancel without asking
    if (viewModel.editedLocation.value == viewModel.originalLocation) {
        viewModel.cancelEvent.setEvent()
        return
    }
    val isConfirmed = FlowHelper.awaitFirst(FlowHelper.build(ConfirmDialogBlock(this, context.getString(dialogMessageRes()), dialogPositiveRes(), dialogNegativeRes(), null)))
    // If the dialog is declined, no cancel event is sent and editing continues.
    if (isConfirmed) {
        viewModel.cancelEvent.setEvent()
    }
}
