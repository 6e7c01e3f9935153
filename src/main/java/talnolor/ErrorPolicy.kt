package talnolor

import kotlinx.serialization.SerializationException
import java.io.IOException

/**
 * Which errors of a server request the app expects and reports as a failed result; anything else
 * (e.g. a cancelled coroutine or a programming error) is rethrown.
 */
object ErrorPolicy {

    @JvmStatic
    fun isRecoverable(t: Throwable): Boolean =
        t is RequestException || t is IOException || t is SerializationException
}
