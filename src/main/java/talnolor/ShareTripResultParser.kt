/*
 * Turns a service response into a subject and text pair; the response must be non-empty and free
 * of errors.
 */
package talnolor

class ShareTripResultParser : ResponseValidator<StringPair>() {
    override fun buildResult(result: HciResult): StringPair {
        throwIfEmpty(result)
        throwIfError(result)
        // Only the first service result and its first text are used. A result of another type, or
        // one with no texts, throws IllegalArgumentException.
        return (result.serviceResults[0].result as? ShareTripResult)
            ?.texts
            ?.firstOrNull()
            ?.let { StringPair(it.subject, it.text) }
            ?: throw IllegalArgumentException("Expected HCIServiceResult_ShareTrip")
    }
}
