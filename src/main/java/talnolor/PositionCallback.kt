package talnolor

import de.talnolor.data.Location
import de.talnolor.tariff.xbook.ui.TaxiBookingFragment

/** The current position found for the taxi booking: it becomes the ride's start and shows in the start field. */
class PositionCallback(private val fragment: TaxiBookingFragment) : OnLocationSelectedListener {
    override fun onLocationSelected(location: Location?, requestTag: Int) {
        location ?: return
        val params = fragment.viewModel.value.conReqParams
        params.set(ConnectionRequest(params.value ?: ConnectionRequest(null, null, null)).apply { startLocation = location })
        SetStartTextRunnable(location, fragment).run()
    }
}
