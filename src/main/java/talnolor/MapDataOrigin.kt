package talnolor

/** What a piece of map data was made from. */
enum class MapDataOrigin {
    Unknown,
    Connection,
    Journey,
    /** The locations of the mobility map's layers (LocationLoadCallback). */
    MobilityLayers
}
