package talnolor

/** How the live map's camera relates to the selected train: none selected, moved away by the user, or following it. */
enum class RideMode { NONE, FREE, FOLLOW }
