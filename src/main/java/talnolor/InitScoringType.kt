package talnolor

import kotlinx.serialization.Serializable

/** The scoring a score group starts with; no caller names a value, so none is listed. */
@Serializable
enum class InitScoringType
