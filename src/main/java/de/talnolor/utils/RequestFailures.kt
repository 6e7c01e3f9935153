package de.talnolor.utils

import talnolor.RequestError
import talnolor.RequestException

/** A failed [Result] carrying this error, or null when there is none (no error, or code NONE). */
fun <T> RequestError?.toFailure(): Result<T>? =
    if (this == null || code == RequestError.OfflineErrorCode.NONE) null else Result.failure(RequestException(this))

/** A failed [Result] for this error code. */
fun <T> RequestError.OfflineErrorCode.toFailure(): Result<T> = Result.failure(RequestException(this, null))
