/*
 * Turns HCI service responses into the app's Location objects, plus revitalisation records tied to
 * them. The public entry points pick the relevant service results and result types, then funnel
 * each HCI location through applyLocationData. Many HCI fields are indices into the response's
 * CommonData tables (remarks, floors, areas, coordinate systems, products, icons, templates,
 * locations), so that CommonData has to travel with the location it belongs to. Nested locations
 * (main mast, children, revitalisation targets) are converted recursively with the same
 * CommonData.
 */
package talnolor

import de.talnolor.data.Area
import de.talnolor.data.ContentStyle
import de.talnolor.data.CoordSystem
import de.talnolor.data.DynamicDataGrid
import de.talnolor.data.ExtContent
import de.talnolor.data.Floor
import de.talnolor.data.FloorInfo
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes.ContentStyleTemplateDefinition
import de.talnolor.data.TalnolorDataTypes.LocationMapDisplayMode
import de.talnolor.data.TalnolorDataTypes.RevitalisationState
import de.talnolor.data.Infotext
import de.talnolor.data.Location
import de.talnolor.data.Message2
import de.talnolor.data.TariffData

object LocationConverter {

	/**
	 * Passes a fresh Location as the base with keepName false, so the name always comes from
	 * hciLocation.
	 */
	@JvmStatic
	fun createLocation(common: CommonData?, location: HciLocation): Location {
		val locationObj = Location()
		return applyLocationData(location, common, locationObj, false)
	}

	/**
	 * Looks only at the first service result. When HciUtils.toErrorInfo reports an error, a
	 * RequestException is thrown before the status is checked. A non-OK status without error info,
	 * a result that is not a NearbyLocationResult, or an empty location list all yield null.
	 * Otherwise the first location is merged onto the caller's location, and keepName preserves
	 * the caller's name.
	 */
	@JvmStatic
	fun findFirstLocation(result: HciResult?, location: Location, keepName: Boolean): Location? {
		val serviceResult = result?.serviceResults?.firstOrNull() ?: return null
		val status = serviceResult.error
		val error = HciUtils.toErrorInfo(result, status)
		if (error != null) {
			throw RequestException(error)
		}
		if (status != ServiceStatus.OK) {
			return null
		}
		val nearbyResult = serviceResult.result as? NearbyLocationResult ?: return null
		val locations = nearbyResult.locations
		if (locations.isEmpty()) {
			return null
		}
		val commonData = nearbyResult.commonData
		return applyLocationData(locations.first(), commonData, location, keepName)
	}

	/**
	 * Gathers locations from every OK service result of the three supported kinds and skips
	 * entries without coordinates. Duplicates are detected through Vector.contains, so Location
	 * equality decides what counts as a duplicate, and each check scans the whole list.
	 */
	@JvmStatic
	fun collectLocations(result: HciResult?, allowDuplicates: Boolean): java.util.Vector<Location> {
		val locations = java.util.Vector<Location>()
		if (result == null || result.serviceResults.isEmpty()) {
			return locations
		}
		var isGeo = false
		for (serviceResult in result.serviceResults) {
			if (serviceResult.error != ServiceStatus.OK) {
				continue
			}
			var locationList: List<HciLocation>? = null
			var commonData: CommonData? = null
			when (val finalResult = serviceResult.result) {
				is LocMatchResult -> {
					locationList = finalResult.inner.locations
					commonData = finalResult.commonData
				}
				is LocGeoPosResult -> {
					locationList = finalResult.locL
					commonData = finalResult.common
					isGeo = true
				}
				is SearchResult -> {
					locationList = finalResult.locations
					commonData = finalResult.commonData
				}
				else -> {}
			}
			if (locationList != null) {
				for (hciLocation in locationList) {
					if (hciLocation.crd == null) {
						continue
					}
					val location = createLocation(commonData, hciLocation)
					if (!allowDuplicates && locations.contains(location)) {
						continue
					}
					locations.add(location)
				}
			}
		}
		// Once any LocGeoPosResult has been seen, the whole vector is sorted, including entries
		// that came from other result kinds.
		if (isGeo && locations.size > 1) {
			locations.sortWith(DistanceComparator())
		}
		return locations
	}

	/**
	 * Uses the first OK service result only. When that result is of another type, or has no
	 * revitalisation list, the answer is empty. Unknown states map to VALID, just as VA does.
	 */
	@JvmStatic
	fun getRevitalisationStates(result: HciResult?): List<Revitalisation> {
		val serviceResult = result?.serviceResults?.firstOrNull { it.error == ServiceStatus.OK } ?: return emptyList()

		val commonData = when (val r = serviceResult.result) {
			is NearbyLocationResult -> r.commonData
			is ProductResult -> r.commonData
			is OverviewResult -> r.commonData
			else -> null
		} ?: return emptyList()

		val list = commonData.revitalisations ?: return emptyList()

		return list.map {
			val revState = when (it.state) {
				RevState.UP -> RevitalisationState.UPDATE
				RevState.BR -> RevitalisationState.BROKEN
				RevState.VA -> RevitalisationState.VALID
				else -> RevitalisationState.VALID
			}
			Revitalisation(it.id, revState, it.location?.let { l -> createLocation(commonData, l) })
		}
	}

	/**
	 * Reads every field of the base location into locals, overrides them from hciLocation, and
	 * returns a newly constructed Location. The base only supplies fallback values for fields the
	 * HCI data leaves empty.
	 */
	@JvmStatic
	fun applyLocationData(hciLocation: HciLocation, common: CommonData?, location: Location, keepName: Boolean): Location {
		var locationName = location.name
		val locationType = location.type
		var locationCoord = location.geoPoint
		var altitude = location.altitude
		var locStationNumber = location.stationNumber
		var provider: String? = location.provider
		var distance = location.distance
		val remoteId = location.remoteId
		val isToRefine = location.isToRefine
		var icon = location.icon
		val iconResource = location.iconResource
		var productMask = location.productMask
		val wasCurrentPosition = location.wasCurrentPosition
		val accuracyInMeters = location.accuracyInMeters
		var infotexts: List<Infotext> = location.infotexts
		var interAppUrl: String? = location.interAppUrl
		var websiteURL: String? = location.websiteURL
		var dataGrids: List<DynamicDataGrid> = location.dataGrids
		var messages = location.messages
		var mainMast: Location? = location.mainMast
		val isMapSelectable = location.isMapSelectable
		var tariff: TariffData? = location.tariff
		var extCont: ExtContent? = location.extCont
		location.description
		location.contentStyle
		val mapDisplayMode = location.mapDisplayMode
		var mapMarkerContentStyleTemplateId = location.mapMarkerContentStyleTemplateId
		val isFavorable = location.isFavorable
		val retained = location.isRetained
		var products = location.products
		var allLocations = location.childLocations
		var floorInfo = location.floorInfo
		if (!keepName) {
			locationName = hciLocation.name ?: ""
		}
		val locationId = hciLocation.lid
		if (hciLocation.dist != null) {
			distance = hciLocation.dist.toInt()
		}
		// Unknown or missing types map to 0.
		val typeCode = when (hciLocation.type) {
			LocationType.A -> 2
			LocationType.P -> 3
			LocationType.C -> 4
			LocationType.S -> 1
			LocationType.HL -> 8
			LocationType.MCP -> 9
			else -> 0
		}
		val iconIndex = hciLocation.icoX
		// A non-numeric extId such as "12a" throws NumberFormatException, and the base station
		// number is kept.
		if (hciLocation.extId != null) {
			try {
				locStationNumber = hciLocation.extId!!.toInt()
			} catch (e: NumberFormatException) {
			}
		}
		if (hciLocation.crd != null) {
			val crd = hciLocation.crd!!
			// GeoPoint receives y before x.
			locationCoord = GeoPoint(crd.y, crd.x)
			val floors = ArrayList<Floor>()
			// Builds a floor, area and coordinate-system tree by resolving each reference index
			// against the common tables. The floor level, and the area number for coordinate
			// systems, are copied down into every child.
			if (common != null) {
				for (floorRef in crd.floorRefs) {
					val floor = common.floors[floorRef.floorIndex]
					val areas = ArrayList<Area>()
					for (areaRef in floorRef.areaRefs) {
						val area = common.areas[areaRef.areaIndex]
						val coordSystems = ArrayList<CoordSystem>()
						for (coordRef in areaRef.coordSystemRefs) {
							val coordSystem = common.coordSystems[coordRef.coordSystemIndex]
							// Coordinate types outside the three known ones become -1.
							val coordType = when (coordSystem.type) {
								CoordType.HAFASGEO -> 0
								CoordType.PLANAR -> 1
								CoordType.WGS_84 -> 2
								else -> -1
							}
							coordSystems.add(CoordSystem(coordSystem.id, coordSystem.number, coordSystem.name, coordSystem.text, coordType, floor.level, area.number))
						}
						areas.add(Area(area.id, area.number, area.name, coordSystems, floor.level))
					}
					floors.add(Floor(floor.id, floor.level, floor.name, areas))
				}
			}
			// Without common data or floor references, the base floorInfo survives.
			if (floors.isNotEmpty()) {
				floorInfo = FloorInfo(floors)
			}
			altitude = crd.z
		}
		// Only match state M marks the location as needing refinement.
		val toRefine = hciLocation.state === HCILocationMatchState.M
		var hciProductMask = hciLocation.pCls
		// A class mask of 0 means no product classes were sent, so the base mask is kept.
		if (hciProductMask == 0) {
			hciProductMask = productMask
		}
		val routable = hciLocation.isRoutable
		val rRefs = hciLocation.rRefs
		// Everything in this block resolves indices into common, so when common is null the base
		// infotexts, website, messages, products, icon, grids, ext content, provider, main mast
		// and marker template stay unchanged.
		if (common != null) {
			val infotexts2: MutableList<Infotext> = ArrayList<Infotext>()
			for (rc in rRefs.map { common.remarks[it] }) {
				when (rc.type) {
					HciRemarkType.I -> {
						infotexts2.add(Infotext(rc.code, rc.text))
					}
					HciRemarkType.W -> {
						rc.url?.ifEmpty { null }?.let { websiteURL = it }
					}
					else -> {}
				}
				// This assignment sits inside the loop, so infotexts is replaced only when rRefs
				// is non-empty. A later W remark with a URL overwrites an earlier one.
				infotexts = infotexts2
			}
			val msgs = hciLocation.msgs
			val list = ArrayList<Message2>(msgs.size)
			// The list is filled here but assigned to messages only at the end of the block.
			HciUtils.addMessages(list, msgs, common, false, locationName)

			// A W remark reached through a message overrides any website found in rRefs, and the
			// first such remark wins.
			for (rc in hciLocation.msgs.mapNotNull { HciUtils.getOrNull(common.remarks, it.remarkIndex) }) {
				if (rc.type == HciRemarkType.W && !rc.url.isNullOrEmpty()) {
					websiteURL = rc.url
					break
				}
			}
			if (hciLocation.pRefs.isNotEmpty()) {
				products = hciLocation.pRefs.map { common.products[it] }.map { ProductConverter.toProduct(it, common) }
			}
			HciUtils.getOrNull(common.icons, iconIndex)?.let { icon = HciUtils.toStyledProductIcon(it, common) }
			// Grids are converted only when the base location has neither opening hours nor
			// service information.
			if (hciLocation.grids.isNotEmpty() && !location.hasOpeningHours() && !location.hasServiceInformation()) {
				dataGrids = hciLocation.grids.map { grid ->
					val dataGrid = DynamicDataGrid(grid.type.toString(), grid.rows, grid.columns, grid.title)
					for (cell in grid.entries) {
						// the last non-negative reference holds the cell text
						val index = cell.remarkLabels.lastOrNull { it >= 0 }
						if (index != null) {
							val text = common.remarks[index].text
							val row = cell.row
							val col = cell.column
							// Cells whose row or column lies outside the grid's entries are
							// dropped instead of raising an error.
							if (row in dataGrid.entries.indices && col in dataGrid.entries[row].indices) {
								dataGrid.entries[row][col] = text
							}
						}
					}
					dataGrid
				}
			}
			// Each mcpData field overrides the base value only when it is non-null.
			if (hciLocation.mcpData != null) {
				if (hciLocation.mcpData.content != null) {
					extCont = ExtContentConverter.convert(hciLocation.mcpData.content, common)
				}
				if (hciLocation.mcpData.provider != null) {
					provider = hciLocation.mcpData.provider
				}
				if (hciLocation.mcpData.interAppUrl != null) {
					interAppUrl = hciLocation.mcpData.interAppUrl
				}
			}
			val mainMastIndex = hciLocation.mMastLocX
			// A main mast is resolved only for a location that is not itself a main mast, and only
			// when the index lies within common.locations.
			if (!hciLocation.isMainMast && mainMastIndex != null && mainMastIndex >= 0 && mainMastIndex < common.locations.size) {
				mainMast = createLocation(common, common.locations[mainMastIndex])
			}
			val templateIndex = hciLocation.mapMrkCntStyX
			if (templateIndex != null) {
				common.templates[templateIndex]?.id?.let { mapMarkerContentStyleTemplateId = it }
			}
			messages = list
		}
		// Children are converted from scratch with the same common data, and only when the list is
		// non-empty.
		if (hciLocation.childLocs.isNotEmpty()) {
			allLocations = hciLocation.childLocs.map { createLocation(common, it) }
		}
		val favorable = hciLocation.isFavrbl
		if (hciLocation.trfRes != null) {
			tariff = TariffConverter.convert(hciLocation.trfRes, null, null, common)
		}
		val description = hciLocation.descr
		// Determine the content style based on template ID
		val mapDisplayData = hciLocation.mapDtlCntStyX
		// A content style is produced only when the detail template index is non-negative and the
		// template id matches one of three definitions. BOOKEE and PLACE are compared through
		// toString, POI through name.
		val contentStyle = if (mapDisplayData != null && mapDisplayData >= 0) {
			val templateId = common?.templates?.get(mapDisplayData)?.id
			val contentStyleType = when (templateId) {
				ContentStyleTemplateDefinition.TPL_DEF_BOOKEE.toString() -> ContentStyle.Type.BOOKEE
				ContentStyleTemplateDefinition.TPL_DEF_PLACE.toString() -> ContentStyle.Type.STATION
				ContentStyleTemplateDefinition.TPL_DEF_POI.name -> ContentStyle.Type.POI
				else -> null
			}

			if (contentStyleType != null) {
				val attributes = HashMap<String, String>()
				// Only the listed remark codes with non-null text become attributes. When two
				// remarks share a code, for example two "BT" remarks, the later text replaces the
				// earlier one in the map.
				rRefs.forEach { index ->
					val rc = HciUtils.getOrNull(common?.remarks, index)
					val code = rc?.code
					if (code == null) {
						return@forEach
					}
					when (code) {
						"AVAILABLE_SLOTS", "AVAILABLE_SLOTS_CHARGER", "EXPECTED_RANGE_IN_METER", "IMAGE_LINK", "SLOT_COUNT_CHARGER" -> {
							rc.text?.let { attributes.put(code, it) }
						}

						"PRICING_DESCRIPTION" -> {
							rc.text?.let { attributes.put(code, it) }
						}

						"BT", "MA", "OP", "TE", "WW" -> {
							rc.text?.let { attributes.put(code, it) }
						}

						"CHARGE_LEVEL", "SLOT_COUNT" -> {
							rc.text?.let { attributes.put(code, it) }
						}
						"CURRENTLY_AVAILABLE_BOOKEES" -> {
							rc.text?.let { attributes.put(code, it) }
						}
					}
				}
				ContentStyle(contentStyleType, attributes)
			} else {
				null
			}
		} else {
			null
		}
		// B and D expand the marker. A, C, a negative or missing index, and an unresolved template
		// all collapse it.
		val displayMode = when (mapDisplayData?.takeIf { it >= 0 }?.let { common?.templates?.get(it)?.displayType }) {
			MapDisplayType.A -> LocationMapDisplayMode.COLLAPSED
			MapDisplayType.B -> LocationMapDisplayMode.EXPANDED
			MapDisplayType.C -> LocationMapDisplayMode.COLLAPSED
			MapDisplayType.D -> LocationMapDisplayMode.EXPANDED
			else -> LocationMapDisplayMode.COLLAPSED
		}
		// Takes the id of the first ext content reference whose type renders as GEO_SVCAREA,
		// otherwise null.
		val serviceArea = hciLocation.extConts
			.mapNotNull { it.reference }
			.find { it.type.toString() == "GEO_SVCAREA" }
			?.id

		// The arguments are positional, so this order must match Location's constructor. The
		// routable, favorable, toRefine, description and displayMode values come from hciLocation,
		// not from the base.
		return Location(
			locationName, typeCode, locationCoord, altitude, locStationNumber, provider, distance,
			locationId, toRefine, icon, iconResource,
			hciProductMask, wasCurrentPosition, accuracyInMeters, infotexts, interAppUrl,
			websiteURL, dataGrids, messages, mainMast, routable,
			tariff, extCont, description, contentStyle, displayMode,
			mapMarkerContentStyleTemplateId, favorable, retained, products, allLocations,
			floorInfo, serviceArea
		)
	}

	// Comparator class to compare Locations by distance
	class DistanceComparator : java.util.Comparator<Location> {
		/**
		 * Orders by ascending distance. Because the list sort is stable, equal distances keep the
		 * order in which they were collected.
		 */
		override fun compare(o1: Location, o2: Location): Int {
			return compareValues(o1.distance, o2.distance)
		}
	}
}
