/*
 * Builds the map content for a connection, a journey or a single location: route lines plus marker
 * bitmaps wrapped in LocationParams, tagged with the origin of the data. The connection and
 * journey builders collect markers into a mutable list. They ask RouteLines.createLines for lines
 * from the route geometry, and when it returns null they draw straight lines through the stop
 * points instead. Both drop markers whose location has no geo point. A flag read from MainConfig
 * when the companion object is initialized decides whether stops without arrival and departure
 * times are hidden.
 */
package de.talnolor.maps.data

import android.app.Application
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.core.content.ContextCompat
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes.LineStyle
import de.talnolor.data.Journey
import de.talnolor.data.history.SmartLocation
import de.talnolor.mapcore.R
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapLine
import de.talnolor.maps.MapShape
import de.talnolor.maps.ShapeStyle
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.ProductResourceProvider
import talnolor.LazyLineProvider
import talnolor.LazyStyledLineProvider
import talnolor.LocationMarkers
import talnolor.MapDataOrigin
import talnolor.RouteLines
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Immutable result; the defaults give an empty map of Unknown origin, which fromLocation returns
 * for a location without a geo point.
 */
data class MapData(
    val mapShapes: List<MapShape> = emptyList(),
    val locations: List<LocationParams> = emptyList(),
    val mapDataOrigin: MapDataOrigin = MapDataOrigin.Unknown
) {

    companion object {
        /**
         * Read once at companion initialization, so later config changes are not seen by the
         * factories below.
         */
        private val skipUntimedStops = MainConfig.instance.hideStopsWithoutTimes()

        /**
         * Markers are appended per section in this order: part markers (only with showVias),
         * stopovers and traffic locations; the destination marker comes last. Lines hold each
         * section's traffic lines followed by its route lines.
         */
        suspend fun fromConnection(application: Application, connection: Connection, showVias: Boolean, showDestination: Boolean): MapData {
            // Selects which attribute and size the destination marker uses further down.
            val markerOnTop = MainConfig.instance.getBoolean("MAP_ROUTE_SHOW_LOCATION_MARKER_ON_TOP", false)
            val markers = mutableListOf<LocationParams>()
            val vias = connection.viaLocations

            // hasStartMarker is reset per section and tells whether the section's first part
            // produced a marker.
            connection.sections.forEachIndexed { sectionIndex, section ->
                var hasStartMarker = false
                if (showVias) {
                    markers.addAll(section.geometry?.parts?.mapIndexedNotNull { partIndex, part ->
                        val partLoc = part.locations?.get(0)
                        // Both indices are non-negative, so START is given only to part 0 of
                        // section 0; part 0 of section 1 sums to 1 and becomes VIA or NORMAL.
                        val iconType = when {
                            sectionIndex + partIndex == 0 -> LocationParamsType.START
                            partLoc in vias -> LocationParamsType.VIA
                            else -> LocationParamsType.NORMAL
                        }
                        if (partLoc != null) {
                            val resources = ProductResourceProvider(application, part.attributes?.productIcon)
                            val icon = LocationMarkers.createMarkerBitmap(application, iconType, resources, true)
                            if (icon != null) {
                                // Set only when the first part actually yielded a bitmap;
                                // otherwise the departure fallback below adds a marker.
                                if (partIndex == 0) {
                                    hasStartMarker = true
                                }
                                LocationParams(partLoc, locationParamsType = iconType, icon = icon, iconPriority = 4000)
                                    .setZIndexOffset(part.attributes?.productIcon?.zIndexOffset ?: 0f)
                            } else null
                        } else null
                    } ?: emptyList())

                    // no marker came from the first route part, so mark the section's departure
                    if (!hasStartMarker) {
                        // Only section 0 can get START here; later sections mark their departure
                        // as NORMAL.
                        val startType = if (sectionIndex == 0) LocationParamsType.START else LocationParamsType.NORMAL
                        val resources = ProductResourceProvider(application, section)
                        val icon = LocationMarkers.createMarkerBitmap(application, startType, resources, true)
                        markers.add(LocationParams(section.departure.location, locationParamsType = startType, icon = icon, iconPriority = 4000))
                    }
                }

                // The first stop is the departure and is skipped, and the rest are added last to
                // first. With hiding on, a stop with arrival 0 and departure 0 is dropped, while
                // arrival 0 with departure 600 is kept.
                markers.addAll(section.stops.drop(1).reversed().filter {
                    !(skipUntimedStops && it.arrivalTime <= 0 && it.departureTime <= 0)
                }.map { stop ->
                    val iconType = if (vias.contains(stop.location)) LocationParamsType.VIA else LocationParamsType.STOPOVER
                    val icon = LocationMarkers.createMarkerBitmap(application, iconType, ProductResourceProvider(application, section), false)
                    LocationParams(stop.location, locationParamsType = LocationParamsType.STOPOVER, icon = icon, iconPriority = 4000)
                })

                // Traffic locations use their own resource bitmap, scaled to the change-marker
                // diameter.
                markers.addAll(section.trafficInformation?.locations?.map { location ->
                    val icon = GraphicUtils.scale(
                        LocationResourceProvider(application, location).mapBitmap,
                        application.resources.getDimensionPixelSize(R.dimen.haf_map_marker_change_diameter)
                    )
                    LocationParams(location, locationParamsType = LocationParamsType.TRAFFIC, icon = icon, iconPriority = 4000)
                } ?: emptyList())
            }

            if (showDestination) {
                // With the marker on top, the product marker at start-marker size is used;
                // otherwise the target marker at target size.
                var markerAttr = R.attr.mapProdMarkerB
                var markerSize = R.dimen.haf_map_marker_start_marker_diameter
                if (!markerOnTop) {
                    markerAttr = R.attr.mapLocationMarkerTarget
                    markerSize = R.dimen.haf_map_marker_target_diameter
                }
                // This may yield null; the destination LocationParams is still added with a null
                // icon.
                val icon = GraphicUtils.getScaledBitmapOrNull(
                    application,
                    AppUtils.obtainResourceIdFromAttribute(application.applicationContext, markerAttr),
                    application.resources.getDimensionPixelSize(markerSize)
                )
                // paints a dot in the last section's product color behind the marker
                icon?.let { bitmap ->
                    val paint = Paint().apply {
                        // Uses the last section, so with showDestination the connection must have
                        // at least one section or last() throws.
                        color = ProductResourceProvider(application, connection.sections.last()).backgroundColor
                        style = Paint.Style.FILL
                        // DST_OVER puts the new drawing behind pixels already in the bitmap, so
                        // the dot appears under the marker rather than over it.
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                    }
                    // The canvas draws straight into the marker bitmap, which therefore has to be
                    // mutable.
                    val canvas = Canvas(bitmap)
                    canvas.drawCircle(
                        canvas.width / 2f,
                        canvas.height / 2f,
                        application.resources.getDimensionPixelSize(R.dimen.haf_map_marker_target_dot_diameter) / 2f,
                        paint
                    )
                }
                markers.add(LocationParams(connection.sections.last().arrival.location, locationParamsType = LocationParamsType.DESTINATION, icon = icon, iconPriority = 4000))
            }

            // Each section is mapped to its own list of lines, and the lists are flattened in
            // section order.
            val lines = connection.sections.flatMap { shape ->
                val sectionLines = RouteLines.createLines(shape.geometry,
                    shape.destination.lineType,
                    false,
                    LazyLineProvider(application, shape)) ?: run {
                    // Fallback when there is no usable geometry: stops without a geo point are
                    // skipped, unlike the departure and arrival points.
                    val stopPoints = shape.stops.drop(1).reversed().mapNotNull {
                        it.location.geoPoint
                    }
                    val pointsWithDeparture = stopPoints + listOf(shape.departure.location.geoPoint)
                    // The arrival point is prepended twice ahead of the reversed stops and the
                    // departure, and the whole list is reversed into departure-to-arrival order.
                    val listPoints = (listOf(shape.arrival.location.geoPoint, shape.arrival.location.geoPoint) + pointsWithDeparture).reversed()
                    var color = ProductResourceProvider(application, shape).foregroundColor
                    val lineBackgroundFromResource = MainConfig.instance.getBoolean("MAP_LINEBACKGROUND_FROM_RESOURCE", false)
                    // A foreground color of 0 is treated as unset, and the config flag forces the
                    // resource color even when a product color exists.
                    if (color == 0 || lineBackgroundFromResource) {
                        color = ContextCompat.getColor(application, R.color.haf_map_route_background)
                    }
                    listOf(MapLine(listPoints, color, ProductResourceProvider(application, shape).backgroundColor).apply {
                        // Only the fallback line picks up the dotted style here; geometry lines
                        // get the line type through createLines.
                        if (shape.destination.lineType == LineStyle.DOTTED) {
                            style = ShapeStyle.DOTTED_STROKED
                        }
                    })
                }
                val trafficLines = shape.trafficInformation?.lines?.map { part ->
                    val attributes = part.attributes
                    // A missing or zero color falls back to red; traffic lines get background 0.
                    MapLine(part.points, attributes?.color?.takeIf { it != 0 } ?: Color.RED, 0).apply {
                        if (attributes != null) {
                            zIndex = attributes.zIndex
                        }
                    }
                } ?: emptyList()
                // Traffic lines come before the route lines of the same section in the result
                // list.
                trafficLines + sectionLines
            }
            // Markers whose location has no geo point are dropped only at this point, after all
            // bitmaps have been built.
            val locations = markers.filter { it.location.geoPoint != null }
            return MapData(lines, locations, MapDataOrigin.Connection)
        }

        /**
         * Start, stopover and destination markers come from the journey's stops, with an extra
         * product marker for each geometry part that has an icon and a location.
         */
        suspend fun fromJourney(application: Application, journey: Journey, isConnectionDescription: Boolean): MapData {
            val markersToAdd = mutableListOf<LocationParams>()
            // set to 1 when the first route part already marks the start, so the first stop is skipped
            var stopOffset = 0
            // mapIndexedNotNull runs eagerly, so stopOffset is final before the stops are
            // processed below.
            markersToAdd.addAll(journey.geometry.parts.mapIndexedNotNull { index, part ->
                val productIcon = part.attributes?.productIcon
                val location = part.locations?.get(0)
                if (productIcon != null && location != null) {
                    val isStart = index == 0
                    // Only the first part gets START and priority 4000; later parts are NORMAL
                    // with 1000.
                    val priority = if (isStart) 4000 else 1000
                    val type = if (isStart) LocationParamsType.START else LocationParamsType.NORMAL
                    if (isStart) {
                        stopOffset = 1
                    }
                    val icon = LocationMarkers.createMarkerBitmap(application, type, ProductResourceProvider(application, productIcon), false)
                    LocationParams(location, locationParamsType = type, icon = icon, iconPriority = priority)
                        .setZIndexOffset(productIcon.zIndexOffset)
                } else null
            })

            // Trace with stops A, B, C, D and stopOffset 1: points are B, C, D, and index 0 maps
            // to 1 (STOPOVER) while index 2 maps to 3, which equals lastIndex 2 plus 1
            // (DESTINATION).
            val points = (journey.stops ?: emptyList()).drop(stopOffset)
            markersToAdd.addAll(points.mapIndexedNotNull { index, point ->
                val lpt = when (index + stopOffset) {
                    // With offset 0 and a single stop, the index 0 branch matches first, so that
                    // stop is START rather than DESTINATION.
                    0 -> LocationParamsType.START
                    points.lastIndex + stopOffset -> LocationParamsType.DESTINATION
                    else -> LocationParamsType.STOPOVER
                }
                // The bitmap is created before the filter below, including for stops that yield no
                // marker.
                val icon = LocationMarkers.createMarkerBitmap(application, lpt, ProductResourceProvider(application, journey), false)
                // A connection description adds no stop markers at all; untimed stops are hidden
                // as in fromConnection.
                if (!isConnectionDescription && !(skipUntimedStops && point.arrivalTime <= 0 && point.departureTime <= 0)) {
                    LocationParams(point.location, locationParamsType = lpt, icon = icon).apply {
                        iconPriority = 4000
                    }
                } else null
            })
            val locations = markersToAdd.filter { it.location.geoPoint != null }
            // The fallback connects every stop in order, including the first stop and untimed
            // stops, in a single line.
            val lines = RouteLines.createLines(journey.geometry, LineStyle.SOLID, isConnectionDescription,
                LazyStyledLineProvider(application, journey))
                ?: (journey.stops ?: emptyList()).mapNotNull {
                    it.location.geoPoint
                }.let { listPoints ->
                    ProductResourceProvider(application, journey).let {
                        var color = it.foregroundColor
                        val lineBackgroundFromResource = MainConfig.instance.getBoolean("MAP_LINEBACKGROUND_FROM_RESOURCE", false)
                        if (color == 0 || lineBackgroundFromResource) {
                            color = ContextCompat.getColor(application, R.color.haf_map_route_background)
                        }
                        listOf(MapLine(listPoints, color, it.backgroundColor))
                    }
                }
            return MapData(lines, locations, MapDataOrigin.Journey)
        }

        suspend fun fromLocation(context: Context, location: SmartLocation, locationParamsType: LocationParamsType): MapData {
            // No geo point means nothing to show, so empty MapData is returned without building a
            // bitmap.
            if (location.location.geoPoint == null) return MapData()
            val resources = context.resources
            val size = resources.getDimensionPixelSize(R.dimen.haf_map_takeme_marker_max_diameter)
            // The marker bitmap is built on the default dispatcher rather than on the caller's.
            val bitmap = withContext(Dispatchers.Default) {
                TakeMeMarker.createBitmap(context, location, size)
            }
            return MapData(locations = listOf(LocationParams(location.location, locationParamsType = locationParamsType, icon = bitmap).apply {
                // Shifts the marker's z-index down by 0.001 before its priority is set.
                incZIndex(-0.001f)
                iconPriority = 4000
            }))
        }
    }
}
