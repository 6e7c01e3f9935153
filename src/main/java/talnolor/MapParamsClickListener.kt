package talnolor

import android.view.View

/**
 * Listener that opens the booking map screen for the given map parameters.
 */
class MapParamsClickListener(
    val host: MapHostFragment,
    val mapParams: MapHostConfig.UsageInfo
) : View.OnClickListener {

    override fun onClick(view: View) {
        val screenNav = FragmentNavigationUtils.getNavController(host)
        // A new fragment is created on every click. The four usage-info components are passed in
        // order, first to fourth.
        val mapFragment = BookingMapFragment.newInstance(
            false,
            mapParams.first,
            mapParams.second,
            mapParams.third,
            mapParams.fourth,
            1
        )
        screenNav.navigate(mapFragment, 7)
    }
}
