package de.talnolor.utils

import de.talnolor.data.Location
import talnolor.ConnectionRequest
import talnolor.DepartureRequest
import talnolor.Request

/**
 * Revitalizes the locations of a request through its named locations (getLocations /
 * readLocations); a request whose location broke no longer applies.
 */
abstract class RequestParamsRevitalizer<T : Request>(private val copy: (T) -> T) : Revitalizer<T?> {

    override fun extractLocations(data: T?, locations: MutableMap<String, Location>) {
        data?.getLocations(0)?.values?.forEach { locations[it.createKey()] = it }
    }

    override fun applyRevitalizedLocations(data: T?, locations: MutableMap<String, Location?>, strict: Boolean): T? {
        if (data == null) return null
        val changed = HashMap<String, Location?>()
        for ((name, location) in data.getLocations(0)) {
            val key = location.createKey()
            if (!locations.containsKey(key)) continue
            // A key that maps to null is a location the server reports as broken.
            val revitalized: Location = locations[key] ?: return null
            if (revitalized != location) changed[name] = revitalized
        }
        // Nothing changed: the same instance tells callers there is nothing to store.
        if (changed.isEmpty()) return data
        return copy(data).apply { readLocations(changed) }
    }
}

object ConnectionRequestParamsRevitalizer : RequestParamsRevitalizer<ConnectionRequest>({ ConnectionRequest(it) })

object StationTableRequestParamsRevitalizer : RequestParamsRevitalizer<DepartureRequest>({ DepartureRequest(it) })
