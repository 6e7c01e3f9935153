package talnolor

/** Bytes that nobody changes after they were wrapped (MapLayerUtils.toByteString). */
class ImmutableBytes private constructor(private val bytes: ByteArray) {
    fun toByteArray(): ByteArray = bytes.copyOf()

    companion object {
        /** Wraps a copy of [bytes]. */
        @JvmStatic
        fun wrap(bytes: ByteArray) = ImmutableBytes(bytes.copyOf())
    }
}

/** A text held a character that its format does not allow. */
class IllegalCharacterException(message: String) : IllegalArgumentException(message)
