package talnolor

/** The map data of one map view model. */
class MapDataRegistry
