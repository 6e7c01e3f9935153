/*
 * Removes each MapData in the given set from the screen's map component, one call per element; an
 * empty set changes nothing.
 */
package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapData

public class RemoveMapDataLambda(
    public val screen: MapScreen
) : Function1<Set<MapData>, Unit> {

    public override operator fun invoke(removedMapDataSet: Set<MapData>) {
        removedMapDataSet.iterator().forEach { data ->
            screen.mapComponent.removeMapData(data)
        }
    }
}
