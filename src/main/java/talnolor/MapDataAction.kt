/*
 * Works as a map-data transform that zooms the map view model onto the pending connection or
 * section with MapZoomPadding and returns the map data unchanged.
 */
package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.ConSection
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapData
import androidx.fragment.app.Fragment

class MapDataAction(
	private val pending: Any,
	private val mapViewModel: MapViewModel,
	private val fragment: Fragment,
	private val dataSource: Connection
) : (MapData) -> MapData {
	override fun invoke(mapData: MapData): MapData {
		// A Connection is padded by dataSource's first section; pending values of any other type
		// skip zooming.
		when (pending) {
			is Connection -> mapViewModel.zoom(
				mapData,
				true,
				MapZoomPadding.create(
					fragment.requireContext(),
					dataSource,
					dataSource.sections[0]
				)
			)
			is ConSection -> mapViewModel.zoom(
				pending, true, MapZoomPadding.create(
					fragment.requireContext(), dataSource, pending
				)
			)
		}
		return mapData
	}
}
