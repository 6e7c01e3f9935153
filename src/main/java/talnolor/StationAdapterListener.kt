package talnolor

import androidx.lifecycle.viewModelScope

/**
 * Kind 0: later entries of a board are a new search from the minute after the last entry shown,
 * which replaces the screen's board for its direction.
 */
class StationAdapterListener(private val kind: Int, private val screen: StationTableResultScreen) : FooterClickListener {
    override fun onLaterClick() {
        if (kind != 0) return
        val facade = screen.facade ?: return
        val last = facade.multiProducts.value?.entries?.lastOrNull() ?: return
        val depart = facade.requestParams.getDepart()
        val time = if (depart) last.origin.departureTime else last.origin.arrivalTime
        val request = DepartureRequest(facade.requestParams).apply {
            setDate(TalnolorDateTime(last.dateTime.daysSinceEpochBase, time.coerceAtLeast(0)).apply { addMinutes(1) })
            setDepart(depart)
        }
        val viewModel = screen.viewModel
        val later = StationTableFacade(
            request,
            viewModel.getApplication(),
            viewModel.viewModelScope,
            viewModel.productMaskLive,
            viewModel.productSelectionLiveAlias,
            viewModel.isLoading,
            viewModel.offlineOnlyRequest,
        )
        (if (depart) viewModel.departuresLive else viewModel.arrivalsLive).value = later
    }
}
