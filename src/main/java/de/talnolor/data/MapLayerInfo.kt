package de.talnolor.data

/** The state of one map layer, kept by layer id by the map view model. */
class MapLayerInfo
