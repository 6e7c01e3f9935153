package talnolor

/** Takes the trains of a live map load (their key to their run) to the map (AnimateLiveJourneysTask). */
interface LiveJourneyAnimator {
    suspend fun applyResult(result: Map<*, *>?)
}
