/*
 * Replaces locations with stored counterparts found by createKey. extractLocations records each
 * location under its key, and applyRevitalizedLocations later returns the stored one, renamed to
 * the incoming name when revitalize is set.
 */
package de.talnolor.utils

import de.talnolor.data.Location

open class LocationRevitalizer : Revitalizer<Location> {

    override fun applyRevitalizedLocations(location: Location, foundLocations: MutableMap<String, Location>, revitalize: Boolean): Location {
        val key = location.createKey()
        var substituteItem: Location? = foundLocations[key]
        // The renamed copy is only returned, and the entry in foundLocations keeps its old name.
        if (revitalize && substituteItem != null && substituteItem.name != location.name) {
            substituteItem = substituteItem.copy(name = location.name)
        }
        return if (!foundLocations.containsKey(key)) location else substituteItem!!
    }

    override fun extractLocations(location: Location, foundLocations: MutableMap<String, Location>) {
        val key = location.createKey()
        if (key != null) {
            foundLocations[key] = location
        }
    }

}
