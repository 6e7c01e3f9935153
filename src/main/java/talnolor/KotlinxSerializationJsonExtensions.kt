/*
 * A body codec for JSON sequences that handles only the default JSON charset and returns null for
 * any other charset or type. Decoding accepts only ElementSequence targets and runs on the IO
 * dispatcher. Encoding accepts only Flow2 values and returns WriterContent. When that content is
 * written, it emits the charset's start delimiter, then each collected element, then the end
 * delimiter.
 */
package talnolor

import java.nio.charset.Charset
import kotlinx.serialization.KSerializer
import androidx.compose.foundation.content.MediaType
import io.ktor.http.content.WriterContent

internal class KotlinxSerializationJsonExtensions(
    private val format: ConfiguredStringFormat,
) : BodyCodec {

    /**
     * Holds one ArrayDelimiters per charset, built on first use and reused by every later write.
     */
    private val converters = mutableMapOf<Charset, ArrayDelimiters>()

    override suspend fun deserialize(
        charset: Charset,
        typeInfo: TypeReference,
        content: ReadChannel,
    ): Any? {
        if (charset != JsonCharsets.DEFAULT) return null
        if (typeInfo.type != ElementSequence::class) return null

        return try {
            withContextOrDispatch(CoroutineDispatchers.io) {
                decodeSequence(typeInfo, content, format)
            }
        } catch (cause: Throwable) {
            throw IllegalInputException(cause, "Illegal input: ${cause.message}")
        }
    }

    override fun encode(contentType: MediaType, charset: Charset, typeInfo: TypeReference, value: Any?): WriterContent? {
        if (charset != JsonCharsets.DEFAULT) return null
        if (typeInfo.type != Flow2::class) return null

        val elementType = TypeReferenceUtils.elementType(typeInfo)
        val serializer = NetworkUtils.serializerFor(format.serializersModule, elementType)
        // Nothing is written until the writer runs, and the cast relies on value matching
        // typeInfo's Flow2 type.
        return WriterContent(
            { decodeWithCharset(value as Flow2, serializer, charset, this) },
            contentType.withCharset(charset),
        )
    }

    private suspend fun decodeWithCharset(
        flow: Flow2,
        serializer: KSerializer<*>,
        charset: Charset,
        channel: WriteChannel,
    ) {

        val converter = converters.getOrPut(charset) {
            ArrayDelimiters(charset)
        }

        // The delimiters bracket the elements, so an empty flow still writes just the start and
        // end delimiters.
        writeBytes(channel, converter.start)
        flow.collect(ElementCollector(channel, converter, this@KotlinxSerializationJsonExtensions, serializer, charset))
        writeBytes(channel, converter.end)
    }
}
