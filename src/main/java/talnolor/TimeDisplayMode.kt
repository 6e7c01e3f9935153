package talnolor

import kotlinx.serialization.Serializable

/** How the interface asks a time to be shown; the code names no mode, so none is listed. */
@Serializable
enum class TimeDisplayMode
