package de.talnolor.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A place the user can travel from, to or via: station (type 1), address (2), point of interest (3)
 * and the like; 98 is the current position.
 */
@Serializable
data class Location @JvmOverloads constructor(
    val name: String = "",
    val type: Int = 0,
    val geoPoint: GeoPoint? = null,
    val altitude: Int = 0,
    val stationNumber: Int = 0,
    val provider: String? = null,
    val distance: Int = 0,
    val remoteId: String? = null,
    // Set when the name is only what the user typed and still has to be matched
    val isToRefine: Boolean = false,
    val icon: StyledProductIcon? = null,
    val iconResource: String? = null,
    val productMask: Int = 0,
    val wasCurrentPosition: Boolean = false,
    val accuracyInMeters: Int? = null,
    val infotexts: List<Infotext> = emptyList(),
    val interAppUrl: String? = null,
    val websiteURL: String? = null,
    val dataGrids: List<DynamicDataGrid> = emptyList(),
    val messages: List<Message2> = emptyList(),
    val mainMast: Location? = null,
    val isMapSelectable: Boolean = true,
    val tariff: TariffData? = null,
    val extCont: ExtContent? = null,
    val description: String? = null,
    val contentStyle: ContentStyle? = null,
    val mapDisplayMode: TalnolorDataTypes.LocationMapDisplayMode = TalnolorDataTypes.LocationMapDisplayMode.COLLAPSED,
    val mapMarkerContentStyleTemplateId: String? = null,
    val isFavorable: Boolean = true,
    val isRetained: Boolean = false,
    val products: List<LegDetails> = emptyList(),
    val childLocations: List<Location> = emptyList(),
    val floorInfo: FloorInfo? = null,
    val serviceAreaQuery: String? = null,
    // The device's heading at a current position, in degrees
    val directionDegree: Int? = null,
) {

    // Stops are kept and requested under their main mast
    val mainMastOrThis: Location
        get() = mainMast ?: this

    /**
     * Identifies the location independent of its display data: the remote id where the server
     * gave one, else type, name, coordinate and station number.
     */
    val historyKey: String
        get() = createKey()

    /** The server's id of the location, as a search by id takes it (Builder.id). */
    val id: String?
        get() = remoteId

    /** A location for a search by its name, server id or coordinate. */
    class Builder {
        var name: String = ""
        var id: String? = null
        var point: GeoPoint? = null

        fun build(): Location = Location(name = name, remoteId = id, geoPoint = point)
    }

    fun createKey(): String =
        remoteId ?: listOf(type, name, geoPoint?.latitudeE6, geoPoint?.longitudeE6, stationNumber).joinToString("|")

    /**
     * A copy for the details screen; with [convertToTypeAliases] its type would be shown under an
     * alias type, but the app's settings define no type aliases, so the type is kept.
     */
    @Suppress("UNUSED_PARAMETER")
    fun copy(convertToTypeAliases: Boolean): Location = copy()

    fun requireGeoPoint(): GeoPoint = geoPoint ?: throw IllegalStateException("location $name has no coordinate")

    // Values of the content template, e.g. IMAGE_LINK or MA (mail address)
    fun getValue(key: String): String? = contentStyle?.attributes?.get(key)

    fun hasOpeningHours(): Boolean = dataGrids.any { it.type == GRID_OPENING_HOURS }

    fun hasServiceInformation(): Boolean = dataGrids.any { it.type == GRID_SERVICE_INFO }

    /**
     * Text form for stored requests; compact leaves out what the server sends anew with each
     * result (messages, grids, child locations and the like).
     */
    @JvmOverloads
    fun serialize(compact: Boolean = false): String {
        val value = if (compact) copy(
            infotexts = emptyList(), dataGrids = emptyList(), messages = emptyList(),
            childLocations = emptyList(), floorInfo = null, extCont = null, contentStyle = null,
        ) else this
        return json.encodeToString(serializer(), value)
    }

    companion object {
        const val GRID_OPENING_HOURS = "OPENING_HOURS"
        const val GRID_SERVICE_INFO = "SERVICE_INFO"

        private val json = Json { ignoreUnknownKeys = true }

        @JvmStatic
        fun deserialize(text: String?): Location? =
            if (text.isNullOrEmpty()) null else json.decodeFromString(serializer(), text)
    }
}
