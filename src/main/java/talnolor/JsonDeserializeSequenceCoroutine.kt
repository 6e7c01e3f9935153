/*
 * Turns a byte channel of JSON into a lazily decoded sequence of the type's element type, which
 * can be iterated only once. The channel is wrapped as a character reader and a buffered lexer,
 * and the first token decides whether the elements sit inside an array or are separated by
 * whitespace, which picks the iterator.
 */
package talnolor

import io.ktor.utils.io.ByteChannel

fun deserializeSequence(
    inputStream: ByteChannel,
    type: TypeReference,
    provider: JsonCodec,
): Any {
    val stream = ChannelInputStream(inputStream, null)
    val elementType = TypeReferenceUtils.elementType(type)
    val serializer = SerializerLookup.serializerFor(provider.serializersModule, elementType)
    val lexer = BufferedJsonLexer(StreamCharReader(stream), CharArray(16384))
    // An opening bracket means the elements are wrapped in a JSON array
    val format = if (lexer.peekToken() == 8.toByte()) {
        // The bracket is consumed here so that the iterator starts at the first element.
        lexer.consumeToken(8.toByte())
        SequenceFormat.ARRAY_WRAPPED
    } else {
        SequenceFormat.WHITESPACE_SEPARATED
    }
    val delegate = when (format) {
        SequenceFormat.WHITESPACE_SEPARATED -> WhitespaceSeparatedIterator(provider, lexer, serializer)
        SequenceFormat.ARRAY_WRAPPED -> ArrayWrappedIterator(provider, lexer, serializer)
        // Cannot be reached from this function, since format is set to one of the two values
        // above.
        SequenceFormat.AUTO_DETECT -> throw IllegalStateException("AbstractJsonLexer.determineFormat must be called beforehand.")
    }
    val of = IteratorSequence(delegate)
    return SequenceHelpers.constrainOnce(of)
}
