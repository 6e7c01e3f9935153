package de.talnolor.utils

import android.os.Build
import android.os.Bundle
import de.talnolor.data.Location
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

// Locations travel between screens as their JSON text, so every field survives the bundle.

fun Bundle.putLocation(key: String, location: Location?) {
    putParcelable(key, location?.let { JsonParcel(JsonParcel.Payload.FromSerializableX(it, Location.serializer())) })
}

/** The location stored under [key], or null when the bundle holds none. */
fun Bundle.getLocation(key: String): Location? {
    val parcel = if (Build.VERSION.SDK_INT >= 33) getParcelable(key, JsonParcel::class.java)
        else @Suppress("DEPRECATION") getParcelable(key) as? JsonParcel
    return parcel?.let { Json.decodeFromString(Location.serializer(), it.json) }
}

/** The locations stored under [key] as one JSON list, or null when the bundle holds none. */
fun Bundle.getLocationList(key: String): List<Location>? =
    getString(key)?.let { Json.decodeFromString(ListSerializer(Location.serializer()), it) }
