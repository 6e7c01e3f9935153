/*
 * A serial format that turns values into strings with a serializer and reads them back with a
 * deserializer.
 */
package talnolor;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerialFormat;
import kotlinx.serialization.SerializationStrategy;

public interface StringResolver extends SerialFormat {
    String resolveString(SerializationStrategy serializer, Object obj);

    <T> T evaluate(DeserializationStrategy<? extends T> deserializer, String str);
}
