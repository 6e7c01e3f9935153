package talnolor

import de.talnolor.data.Journey2
import kotlinx.coroutines.flow.Flow

/** Finds journeys (trains) by name or number. */
interface JourneyRepository {
    /** The searches made so far, where a repository keeps them; null when it does not. */
    val requests: Flow<JourneySearchRequest>?

    suspend fun search(request: JourneySearchRequest): Result<List<Journey2>>
}
