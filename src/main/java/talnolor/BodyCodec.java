/*
 * Converts message bodies both ways: decode reads a value of a given type from a byte channel as a
 * suspending call, and encode turns a value into outgoing content.
 */
package talnolor;

import java.nio.charset.Charset;
import io.ktor.http.ContentType;
import io.ktor.http.content.OutgoingContent;
import io.ktor.util.reflect.TypeInfo;
import io.ktor.utils.io.ByteReadChannel;
import kotlin.coroutines.Continuation;

public interface BodyCodec {
    Object decode(Charset charset, TypeInfo typeReference, ByteReadChannel byteReadChannel, Continuation<Object> continuation);

    OutgoingContent encode(ContentType contentType, Charset charset, TypeInfo typeInfo, Object content);
}
