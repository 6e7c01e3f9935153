package de.talnolor.utils;

import de.talnolor.data.Location;

import java.util.Map;

/**
 * Refreshes the locations held in stored data: first gathers them, then writes the refreshed ones
 * back.
 */
public interface Revitalizer<T> {
    /**
     * Puts the locations of data into locations, under their history keys.
     */
    void extractLocations(T data, Map<String, Location> locations);

    /**
     * Returns data with the refreshed locations, data itself when nothing changed, or null when it
     * no longer applies.
     */
    T applyRevitalizedLocations(T data, Map<String, Location> locations, boolean strict);
}
