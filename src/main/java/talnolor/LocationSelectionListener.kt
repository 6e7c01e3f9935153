package talnolor

import androidx.core.os.bundleOf
import de.talnolor.data.Location
import de.talnolor.tariff.xbook.ui.XBookFragment

class LocationSelectionListener(private val owner: TierBookingDetailsFragment) : OnLocationSelectedListener {

    /**
     * A null location skips navigation, but the search view is still hidden.
     */
    override fun onLocationSelected(location: Location?, i: Int) {
        location?.let {
            owner.positionReceived = true
            with(owner) {
                val navController = getNavController()
                // Another ride of the provider: its offers near the position (XBook).
                navController.show(
                    XBookFragment().apply { arguments = bundleOf(XBookFragment.ARG_PROVIDER to "tier") },
                    7
                )
            }
        }
        // This runs for every selection, so the lookup ends even when nothing was found.
        owner.viewModel().locating.value = false
    }
}
