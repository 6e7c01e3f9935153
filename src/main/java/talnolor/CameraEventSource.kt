package talnolor

/** What moved the map's camera: the user's hands on the map, or the app. */
enum class CameraEventSource { INPUT, MISC }
