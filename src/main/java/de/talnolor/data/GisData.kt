package de.talnolor.data

import android.content.Context
import kotlinx.serialization.Serializable
import talnolor.GisRouteRequest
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
    // What the server names the route by, to give it again (GisRoute); null where it names none
    val routeContext: String? = null,
) : Section {
    /** Route data came with the section. */
    val isValid: Boolean get() = hasLiveData()

    /** Route data came with the section (the empty default is none), so it can be followed live. */
    fun hasLiveData(): Boolean = this != GisData()

    /** The way comes with directions to follow (a walk's details). */
    fun hasDetails(): Boolean = navigationElements.isNotEmpty()

    /** The route as the server gives it now for [routeContext] (GisRouteRequest); fails where it names none. */
    suspend fun refresh(context: Context): Result<GisData> = GisRouteRequest.load(context, this)

    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message2 = messages[index]
}
