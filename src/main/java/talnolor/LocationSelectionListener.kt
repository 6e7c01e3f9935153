package talnolor

import de.talnolor.data.Location

class LocationSelectionListener(private val owner: TierBookingDetailsFragment) : OnLocationSelectedListener {

    /**
     * A null location skips navigation, but the search view is still hidden.
     */
    override fun onLocationSelected(location: Location?, i: Int) {
        location?.let {
            with(owner) {
                val navController = NavigationUtils.navController(this)
                navController.navigate(
                    BookingRoute.create(
                        isEmbedded,
                        "tier",
                        viewModel.offer.value?.data?.items?.firstOrNull()?.product()?.code?.text(),
                        null,
                        null,
                        48
                    ),
                    7
                )
            }
        }
        // This runs for every selection, so the search closes even when nothing was picked.
        owner.viewModel.locationSearchVisible.value = false
    }
}
