package talnolor

/** What a piece of map data was made from. */
enum class MapDataOrigin {
    Unknown,
    Connection,
    Journey
}
