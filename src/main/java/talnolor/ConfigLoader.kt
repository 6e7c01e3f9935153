package talnolor

import android.content.Context
import com.google.gson.Gson
import de.talnolor.app.MainConfig
import de.talnolor.data.Event2
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.request.events.EventGroupConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Loads the event data that the server serves (setting EVENTS_URL): its groups become the app's
 * event groups, the events are returned; null when the data could not be loaded.
 */
object ConfigLoader {
    suspend fun create(context: Context, request: ConfigRequest): List<Event2>? = withContext(Dispatchers.IO) {
        val text = runCatching { URL(MainConfig.instance.getString("EVENTS_URL", "")).readText() }.getOrNull()
            ?: return@withContext null
        val groups = Gson().fromJson(text, EventGroupConfiguration::class.java)
        EventConfigStore.groupConfiguration.postValue(groups)
        if (request.fullUpgrade) {
            JsonAssetLoader.writeJsonFile(context, groups, "event_groups.json")
        }
        val events = JSONObject(text).optJSONArray("events")
        (0 until (events?.length() ?: 0)).map { i ->
            val event = events!!.getJSONObject(i)
            val place = event.getJSONObject("location")
            Event2(
                id = event.getString("id"),
                name = event.getString("name"),
                // Times are local times of the place, as the server lists them
                dateTime = TalnolorDateTime(LocalDateTime.parse(event.getString("dateTime")).atZone(ZoneId.systemDefault())),
                location = Location(place.getString("name"), 2, GeoPoint(place.getDouble("lat"), place.getDouble("lon"))),
                groupId = event.optString("groupId").ifEmpty { null },
            )
        }
    }
}
