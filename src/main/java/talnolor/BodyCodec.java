package talnolor;

import java.nio.charset.Charset;
import kotlin.coroutines.Continuation;

/**
 * decode suspends while reading the channel. encode returns synchronously.
 */
public interface BodyCodec {
    Object decode(Charset charset, TypeReference typeReference, ByteReadChannel byteReadChannel, Continuation<Object> continuation);

    OutgoingBody encode(ContentType contentType, Charset charset, TypeReference typeInfo, Object content);
}
