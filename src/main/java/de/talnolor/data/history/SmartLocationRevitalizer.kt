package de.talnolor.data.history

import de.talnolor.data.Location
import de.talnolor.utils.Revitalizer

/** Revitalizes the location inside a history entry and keeps the entry's own title and icon. */
class SmartLocationRevitalizer : Revitalizer<SmartLocation> {

    override fun extractLocations(data: SmartLocation, locations: MutableMap<String, Location>) {
        locations[data.location.createKey()] = data.location
    }

    override fun applyRevitalizedLocations(data: SmartLocation, locations: MutableMap<String, Location?>, strict: Boolean): SmartLocation? {
        val key = data.location.createKey()
        if (!locations.containsKey(key)) return data
        // A key that maps to null is a location the server reports as broken: the entry goes.
        val found = locations[key] ?: return null
        // Strict keeps the name the user knows the location by, as LocationRevitalizer does.
        val location = if (strict && found.name != data.location.name) found.copy(name = data.location.name) else found
        return if (location == data.location) data else data.copy(location = location)
    }
}
