package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Section

/**
 * The route data of a section beyond its stops: its height figures and the messages about the
 * route itself. The empty default stands for "no route data".
 */
@Serializable
data class GisData(
    val product: GisPoint = GisPoint(),
    val messages: List<Message2> = emptyList(),
    // A walk's preview on the map: the server's own preview, or points to show
    val hasPreview: Boolean = false,
    val previewPoints: List<GeoPoint> = emptyList(),
    // The page with the route's height profile; null without one
    val heightProfileUrl: String? = null,
    // The walk's instructions, one after another
    val navigationElements: List<NavigationElement> = emptyList(),
) : Section {
    /** Route data came with the section. */
    val isValid: Boolean get() = hasLiveData()

    /** Route data came with the section (the empty default is none), so it can be followed live. */
    fun hasLiveData(): Boolean = this != GisData()

    /** The way comes with directions to follow (a walk's details). */
    fun hasDetails(): Boolean = navigationElements.isNotEmpty()

    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message2 = messages[index]
}
