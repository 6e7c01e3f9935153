package de.talnolor.maps

/** A request to show the journeys near a point of the map. */
class NearbyJourneyParams
