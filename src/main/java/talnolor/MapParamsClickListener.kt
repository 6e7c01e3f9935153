package talnolor

import android.view.View
import haf.BookingDetailsViewModel

/**
 * Listener that opens the booking map screen for the given map parameters.
 */
class MapParamsClickListener(
    val host: BaseBookingDetailsFragment,
    val mapParams: BookingDetailsViewModel.UsageInfo
) : View.OnClickListener {

    override fun onClick(view: View) {
        val screenNav = host.getNavController()
        // A new fragment is created on every click. The four usage-info parts are passed in order:
        // title, subtitle, start and end.
        val mapFragment = BookingMapFragment.newInstance(
            false,
            mapParams.title,
            mapParams.subtitle,
            mapParams.start,
            mapParams.end,
            1
        )
        screenNav.show(mapFragment, 7)
    }
}
