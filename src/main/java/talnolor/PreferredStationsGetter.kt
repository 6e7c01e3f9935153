/*
 * Function object that returns a SmartLocationCandidate's preferredStations, typed as Any?.
 */
package talnolor

import de.talnolor.data.history.SmartLocationCandidate

object PreferredStationsGetter : Function1<SmartLocationCandidate, Any?> {
    override fun invoke(candidate: SmartLocationCandidate): Any? = candidate.preferredStations
}
