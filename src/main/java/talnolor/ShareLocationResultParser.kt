package talnolor

/**
 * Result parser for share location service results
 */
class ShareLocationResultParser : ResponseValidator<StringPair>() {
    /**
     * The empty and error checks must run before get(0); the first service result must be a
     * ShareLocationResult, and its first share text gives the subject and text of the pair.
     */
    override fun buildResult(result: HciResult): StringPair {
        throwIfEmpty(result)
        throwIfError(result)
        val content = result.serviceResults.get(0).result
        if (content !is ShareLocationResult) {
            throw IllegalArgumentException("Expected HCIServiceResult_ShareLocation")
        }
        
        val shareText = content.texts.firstOrNull()
        if (shareText != null) {
            return StringPair(shareText.subject, shareText.text)
        }
        // An empty texts list is rejected with the same message as a wrong result type.
        throw IllegalArgumentException("Expected HCIServiceResult_ShareLocation")
    }
}
