package talnolor

import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes.RevitalisationState

/** The state of a stored location as the server now sees it, with its current form when it changed. */
data class Revitalisation(val id: String?, val state: RevitalisationState, val location: Location?)
