package talnolor

import kotlinx.serialization.Serializable

/** Kind of the data of a GeoData; no caller names a value, so none is listed. */
@Serializable
enum class GeoType
