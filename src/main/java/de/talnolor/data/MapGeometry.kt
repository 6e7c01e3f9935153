package de.talnolor.data

import java.io.Serializable

/**
 * A geo feature of the server (a service area, a traffic area ...): its areas as rings of points,
 * its title and icon, and the page that tells more about it ([getUrl]; null until its details are
 * loaded by its id).
 */
class MapGeometry(
    private val id: String,
    private val title: String?,
    val iconResName: String?,
    private val url: String?,
    val polygons: List<List<GeoPoint>>
) : Serializable {
    fun getId(): String = id

    fun getTitle(): String? = title

    fun getUrl(): String? = url
}
