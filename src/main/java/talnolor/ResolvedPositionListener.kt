package talnolor

import de.talnolor.data.Location

/** The device position found for a picked current position becomes the favorite's location. */
class ResolvedPositionListener(private val presenter: FavoriteLocationPresenter) : OnLocationSelectedListener {
    override fun onLocationSelected(location: Location?, requestTag: Int) {
        location?.let(presenter.viewModel::setLocation)
    }
}
