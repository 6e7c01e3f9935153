package talnolor

/** Helpers for reading HCI responses. */
object HciUtils {

    /**
     * The error that a response reports, or null when it and the given service status are OK. The
     * response's own error stands for all its service results, so it is checked first.
     */
    @JvmStatic
    fun toErrorInfo(result: HciResult?, status: ServiceStatus?): RequestError? {
        result?.error?.takeIf { it != ServiceStatus.OK }?.let {
            return RequestError(RequestError.OfflineErrorCode.CGI_FAIL, it.name, result.errorText)
        }
        val error = status?.takeIf { it != ServiceStatus.OK } ?: return null
        val text = result?.serviceResults?.firstOrNull { it.error == error }?.errorText
        return RequestError(RequestError.OfflineErrorCode.CGI_FAIL, error.name, text)
    }

    /** The element at an index that the response gives, or null when it has none or the list is shorter. */
    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int?): T? = if (list == null || index == null) null else list.getOrNull(index)
}
