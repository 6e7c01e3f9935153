package talnolor

import kotlinx.serialization.Serializable

/** One impact of a HIM message; the app reads none of its fields. */
@Serializable
class HimMessageImpact
