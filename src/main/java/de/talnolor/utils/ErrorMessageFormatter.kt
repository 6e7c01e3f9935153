package de.talnolor.utils

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.Location
import talnolor.InputError
import talnolor.RequestError
import talnolor.RequestException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * The texts shown for failed requests.
 */
object ErrorMessageFormatter {

    /**
     * The server's own text where it sent one, else the app's text for the error code. A location
     * that the failed request was about is named in front, so the user sees where nothing was found.
     */
    @JvmStatic
    @JvmOverloads
    fun formatErrorForOutput(context: Context, error: RequestError?, location: Location? = null): CharSequence {
        if (error == null) return ""
        val text = error.message?.takeIf { it.isNotEmpty() } ?: context.getString(textOf(error.code))
        val name = location?.name
        return if (name.isNullOrEmpty()) text else context.getString(R.string.haf_error_at_location, name, text)
    }

    /** The text for stations that can't be searched as they were entered. */
    @JvmStatic
    @JvmOverloads
    fun formatErrorForOutput(context: Context, error: InputError, location: Location? = null): CharSequence {
        val text = context.getString(when (error) {
            InputError.INPUT_INCOMPLETE, InputError.INPUT_INCOMPLETE_STATION -> R.string.haf_error_input_incomplete_station
            InputError.INPUT_INCOMPLETE_START -> R.string.haf_error_input_incomplete_start
            InputError.INPUT_INCOMPLETE_TARGET -> R.string.haf_error_input_incomplete_target
            InputError.INPUT_INCOMPLETE_START_TARGET -> R.string.haf_error_input_incomplete_start_target
            InputError.INPUT_EQUIVALENT -> R.string.haf_error_input_equivalent
            InputError.INPUT_EQUIVALENT_STATIONTABLE -> R.string.haf_error_input_equivalent_stationtable
        })
        val name = location?.name
        return if (name.isNullOrEmpty()) text else context.getString(R.string.haf_error_at_location, name, text)
    }

    @JvmStatic
    fun formatErrorForOutput(context: Context, error: Throwable): CharSequence =
        formatErrorForOutput(context, error.toRequestError())

    private fun textOf(code: RequestError.OfflineErrorCode): Int = when (code) {
        RequestError.OfflineErrorCode.DEVICE_OFFLINE -> R.string.haf_error_device_offline
        RequestError.OfflineErrorCode.CANCELLED -> R.string.haf_error_code_CANCELLED
        RequestError.OfflineErrorCode.CGI_FAIL -> R.string.haf_error_code_CGI_FAIL
        RequestError.OfflineErrorCode.RESPONSE_EMPTY, RequestError.OfflineErrorCode.TRAINSEARCH_EMPTY_RESULT ->
            R.string.haf_error_code_RESPONSE_EMPTY
        RequestError.OfflineErrorCode.REQUEST_UNSUPPORTED -> R.string.haf_error_code_REQUEST_UNSUPPORTED
        RequestError.OfflineErrorCode.INTERNAL_STORAGE_ERROR -> R.string.haf_error_code_INTERNAL_STORAGE_ERROR
        RequestError.OfflineErrorCode.SCROLL_NOT_POSSIBLE -> R.string.haf_error_code_SCROLL_NOT_POSSIBLE
        RequestError.OfflineErrorCode.SOT_RECONSTRUCTION_FAILED -> R.string.haf_error_code_SOT_RECONSTRUCTION_FAILED
        RequestError.OfflineErrorCode.NONE, RequestError.OfflineErrorCode.UNKNOWN -> R.string.haf_error_code_UNKNOWN
    }
}

/**
 * The error a failed call reports: a request's own error, "offline" when the server could not be
 * reached, else an unknown error with the exception's text.
 */
fun Throwable.toRequestError(): RequestError = when (this) {
    is RequestException -> error
    is UnknownHostException, is ConnectException -> RequestError(RequestError.OfflineErrorCode.DEVICE_OFFLINE, null, null)
    is CancellationException -> RequestError(RequestError.OfflineErrorCode.CANCELLED, null, null)
    else -> RequestError(message)
}
