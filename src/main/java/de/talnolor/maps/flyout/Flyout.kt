package de.talnolor.maps.flyout

/** The panel that slides up over the map with the details of what was picked on it. */
abstract class Flyout
