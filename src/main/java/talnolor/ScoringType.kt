package talnolor

import kotlinx.serialization.Serializable

/** How a connection score is computed; no caller names a value, so none is listed. */
@Serializable
enum class ScoringType
