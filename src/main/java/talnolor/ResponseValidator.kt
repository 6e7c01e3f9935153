package talnolor

abstract class ResponseValidator<T> {

    /** Creates the result type from the raw response object. */
    abstract fun buildResult(result: HciResult): T

    companion object {
        /** Checks if the HCI service responded with an error. */
        @JvmStatic
        fun throwIfError(result: HciResult) {
            // The first service result that is not OK aborts, so later ones are never checked. A
            // null error info becomes a generic "unknown error".
            result.serviceResults.forEach { serviceResult ->
                if (serviceResult.error != ServiceStatus.OK) {
                    throw RequestException(
                        HciUtils.toErrorInfo(result, serviceResult.error)
                            ?: RequestError("unknown error")
                    )
                }
            }
        }

        /** Throws if the server response did not contain any data */
        @JvmStatic
        fun throwIfEmpty(result: HciResult?) {
            // A null result and an empty service result list both count as empty.
            if (result?.serviceResults.isNullOrEmpty()) {
                throw RequestException(
                    RequestError(
                        RequestError.OfflineErrorCode.RESPONSE_EMPTY, "", null
                    )
                )
            }
        }
    }
}
