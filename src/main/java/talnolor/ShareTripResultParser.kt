package talnolor

class ShareTripResultParser : ResponseValidator<StringPair>() {
    override fun buildResult(result: HciResult): StringPair {
        throwIfEmpty(result)
        throwIfError(result)
        // Only the first service result and its first text pair are used; a different payload type
        // or no texts throws.
        return (result.serviceResults[0].payload as? ShareTripResult)
            ?.texts
            ?.firstOrNull()
            ?.let { StringPair(it.first, it.second) }
            ?: throw IllegalArgumentException("Expected HCIServiceResult_ShareTrip")
    }
}
