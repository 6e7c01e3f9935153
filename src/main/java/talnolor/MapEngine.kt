package talnolor

/** The map engines whose components the app can load. */
enum class MapEngine {
    HACON,
    MAPBOX,
    GOOGLE
}
