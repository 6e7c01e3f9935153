/*
 * Forwards the chosen date and time into the owner's view model through postValue and ignores the
 * boolean argument.
 */
package talnolor

class OwnerCallbackForwarder(private val owner: TariffSearchResultScreen) : DateTimeCallback {
    override fun onDateTimeSet(dateTime: TalnolorDateTime?, ignored: Boolean) {
        owner.viewModel.dateTime.postValue(dateTime)
    }
}
