package de.talnolor.net

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import talnolor.ConnectionRequest
import talnolor.TalnolorDateTime
import talnolor.createLocationRepository

/** What the one-field search was given: start and target in one text, "Start - Target" or "Start to Target". */
class RequestInput(val text: String)

/**
 * The one-field search: the typed text is split into its start and its target, and each is the
 * location search's first match; the request departs at the given date (now without one).
 */
object TalnolorOneFieldRequest {
    private val SEPARATOR = Regex("\\s+(?:-|–|to)\\s+", RegexOption.IGNORE_CASE)

    suspend fun performRequest(input: RequestInput, context: Context, date: TalnolorDateTime?): Result<ConnectionRequest> {
        val names = input.text.split(SEPARATOR, 2).map { it.trim() }
        if (names.size != 2 || names.any { it.isEmpty() }) {
            return Result.failure(IllegalArgumentException("no start and target in \"${input.text}\""))
        }
        val repository = createLocationRepository(context)
        val found = names.map { name ->
            repository.search(TalnolorLocationRequestParams().apply { location = Location(name) })
                .getOrElse { return Result.failure(it) }
                .firstOrNull() ?: return Result.failure(NoSuchElementException("no location named \"$name\""))
        }
        return Result.success(ConnectionRequest(found[0], found[1], date))
    }
}
