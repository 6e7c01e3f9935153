/*
 * Runs geo-feature searches and detail lookups through the HCI transport, each with a freshly
 * created geo-feature handler. Each method returns null on any failure except coroutine
 * cancellation.
 */
package talnolor

import android.content.Context
import de.talnolor.data.GeoRect
import de.talnolor.data.MapGeometry
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import org.json.JSONObject
import java.io.Serializable
import kotlin.coroutines.cancellation.CancellationException

object TalnolorGeoFeatureRequest {
    suspend fun requestGeoFeatures(context: Context, list: List<*>, providerId: String, search: String, filterJson: String?, include: GeoFeatureKind): Serializable? {
        val cfg = HciConfigs.createGeoFeatureHandler(context)
        return try {
            val filter = if (filterJson != null) {
                // Parsing with JSONObject first means malformed filter text throws and ends in
                // null.
                val json = JSONObject(filterJson).toString()
                Json.decodeFromString(HciLocationFilter.serializer().nullable, json)
            } else null
            // GeoRect.of builds the search area from the given list.
            val request = cfg.createGeoFeatureRequest(GeoRect.of(list), providerId, search, filter, include)
            val res = HciTransport(context).execute(request)
            RequestBuilder.parseGeoFeatures(res) as Serializable?
        } catch (e: Throwable) { if (e is CancellationException) throw e; null }
    }

    suspend fun getGeoFeatureDetails(context: Context, geoFeatureId: String): MapGeometry? {
        val cfg = HciConfigs.createGeoFeatureHandler(context)
        return try {
            val req = cfg.createRequest(GeoFeatureIdRequest(geoFeatureId), GeoRequestType.GEO_FEATURE_DETAILS)
            val res = HciTransport(context).execute(req)
            cfg.requestBuilder.parseGeoFeatureDetails(res)
        } catch (e: Throwable) { if (e is CancellationException) throw e; null }
    }
}
