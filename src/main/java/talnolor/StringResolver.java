package talnolor;

/**
 * Converts values to strings with a serializer and back with a deserializer.
 */
public interface StringResolver extends DataFormat {
    String resolveString(ValueSerializer serializer, Object obj);

    <T> T evaluate(ValueDeserializer<? extends T> deserializer, String str);
}
