/*
 * Bundles marker display settings: minimum zoom, size, overlay and cluster modes, and an optional
 * cluster icon.
 */
package talnolor

import de.talnolor.data.StyledProductIcon

data class MapMarkerStyleConfig(
        val minZoomLevel: Int,
        val markerSize: MarkerSize,
        val overlayMode: OverlayMode,
        val clusterMode: ClusterMode,
        val clusterIcon: StyledProductIcon?
)
