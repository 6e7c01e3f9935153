package talnolor

/**
 * Why a request failed: the app's own [code], the server's error code when it sent one, and a
 * text to show.
 */
class RequestError(val code: OfflineErrorCode, val errorCode: String?, val message: String?) {

    // Errors that only have a text, e.g. an answer that could not be read.
    constructor(message: String?) : this(OfflineErrorCode.UNKNOWN, null, message)

    enum class OfflineErrorCode {
        NONE,
        UNKNOWN,
        DEVICE_OFFLINE,
        CANCELLED,
        CGI_FAIL,
        RESPONSE_EMPTY,
        REQUEST_UNSUPPORTED,
        INTERNAL_STORAGE_ERROR,
        TRAINSEARCH_EMPTY_RESULT,
        SCROLL_NOT_POSSIBLE,
        SOT_RECONSTRUCTION_FAILED,
    }
}
