/*
 * Cancels the fragment's pending requests, then requests the given candidate's location, passing
 * 200 along.
 */
package talnolor

import de.talnolor.data.history.SmartLocationCandidate

internal class SmartLocationRequester(private val fragment: SmartLocationFragment) : (SmartLocationCandidate) -> Unit {
    override fun invoke(smartLocationCandidate: SmartLocationCandidate) {
        fragment.requestActions.cancelRequests()
        fragment.requestActions.requestLocation(smartLocationCandidate.location, 200)
    }
}
