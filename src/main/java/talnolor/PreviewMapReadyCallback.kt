package talnolor

import de.talnolor.maps.data.MapData
import de.talnolor.map.viewmodel.MapLiveDataUtils
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.view.ProductLineView

/** Once the connection is on the preview map, the map shows, zoomed to the row's section. */
class PreviewMapReadyCallback(private val view: ProductLineView, private val model: MapViewModel) : (MapData) -> MapData {
    override fun invoke(data: MapData): MapData {
        model.zoom(view.section, false)
        MapLiveDataUtils.updateValue(model.mapVisibleLiveData, true)
        return data
    }
}
