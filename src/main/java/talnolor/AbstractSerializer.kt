package talnolor

import de.talnolor.utils.merger.Merger

/** Reads and writes data that is kept as text, and merges two versions of it ([merger]). */
interface Serializer {
    class SerializationException(cause: Throwable?, message: String) : RuntimeException(message, cause)
}

abstract class AbstractSerializer<T>(val merger: Merger<T>) : Serializer {
    /** The data of [text]; null for no text. */
    abstract fun parseProfiles(text: String?): T?

    /** [data] as text; null for no data. */
    abstract fun serializeProfiles(data: Any?): String?
}
