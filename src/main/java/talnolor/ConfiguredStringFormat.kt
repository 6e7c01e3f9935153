package talnolor

/**
 * A string format that encodes and decodes with the given configuration and serializers module.
 */
abstract class ConfiguredStringFormat(
    configuration: FormatConfiguration,
    serializersModule: TypefaceCallback
) : StringResolver {
    /**
     * The serializers module this format uses.
     */
    override val serializersModule: TypefaceCallback = serializersModule

    /**
     * The configuration of this format.
     */
    val configuration: FormatConfiguration = configuration

    val bufferPool = ConcurrentCache()

    /**
     * Serializes [value] with the given [serializer]; the builder's buffer is handed back
     * to a shared pool afterwards.
     */
    override fun <T : Any?> resolveString(serializer: oo3<T>, value: T): String {
        val result = jn3()
        try {
            JsonEncoderHelper.encode(this, result, serializer, value)
            return result.toString()
        } finally {
            // The string is built before this finally runs, and the buffer returns to the pool
            // even if encoding throws.
            BufferPools.charArrayPool.release(result.a)
        }
    }

    /**
     * Deserializes the given [string] with the given [deserializer] and expects the input to end afterwards.
     */
    override fun <T> evaluate(
        deserializer: ts0<out T>,
        string: String
    ): T {
        val lexer: JsonSource = StringJsonReader(string)
        val input = yq6(
            this, ew7.OBJ, lexer, deserializer.descriptor, null
        )
        val result = input.E(deserializer)
        // Trailing content after the value fails the decode instead of being ignored.
        lexer.expectEof()
        return result
    }

    fun <T> decodeFromJsonElement(deserializer: oo3<T>, element: ol3): T {
        // nm3 is matched by equality and im3 by type. Both are decoded as primitives through the
        // cast to wm3.
        val input: JsonElementDecoder = when (element) {
            is qm3 -> mn3(this, element, null, null)
            is al3 -> on3(this, element)
            is im3, nm3 -> PrimitiveJsonDecoder(
                this,
                element as wm3
            )
        }
        return JsonDecodeHelper.decodeSerializable(input, deserializer)
    }

    /**
     * The format with the default configuration.
     */
    class DefaultStringFormat : ConfiguredStringFormat(FormatConfiguration(
        false,
        false,
        false,
        false,
        false,
        true,
        "    ",
        false,
        false,
        "type",
        false,
        true,
        false
    ), SerializersModuleHolder.module)

    companion object {
        val Default = DefaultStringFormat()
    }
}
