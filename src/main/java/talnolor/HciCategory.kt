package talnolor

import kotlinx.serialization.Serializable

/** Category of a region; no caller names a value, so none is listed. */
@Serializable
enum class HciCategory
