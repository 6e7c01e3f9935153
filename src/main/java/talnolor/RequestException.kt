package talnolor

/** Thrown when a request fails; carries the [RequestError] that callers report. */
class RequestException(val error: RequestError) : Exception(error.message ?: error.errorCode ?: error.code.name) {

    constructor(code: RequestError.OfflineErrorCode, errorCode: String?) : this(RequestError(code, errorCode, null))
}
