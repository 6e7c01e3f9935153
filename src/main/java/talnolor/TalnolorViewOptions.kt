package talnolor

import java.io.Serializable

/**
 * How the trip planner's request screen is shown: its title (null: the planner's own), whether
 * the connections it opens offer booking, whether it picks locations on a map, and which parts
 * of the form it shows ([flags], all of them in the plain form).
 */
class TalnolorViewOptions(
    val title: String?,
    val withBooking: Boolean,
    val mapEnabled: Boolean,
    val flags: Int,
) : Serializable
