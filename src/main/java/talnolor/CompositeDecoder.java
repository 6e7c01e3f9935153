/*
 * Declares how to read the fields of a structured value. Each read is addressed by a descriptor
 * and a field index and returns the field as an enum index, primitive, string, nested object or
 * Decoder. The other methods return the schema, give a tag for a descriptor, reset, and complete a
 * message. readObject takes a serializer and a previous value, and readGenericOrDefault takes a
 * deserialization strategy and a fallback default.
 */
package talnolor;

import kotlinx.serialization.DeserializationStrategy;

public interface CompositeDecoder {
    TypefaceCallback getSchema();

    int getTag(TypeDescriptor descriptor);

    void reset();

    void completeMessage(TypeDescriptor descriptor);

    int readEnum(TypeDescriptor descriptor, int index);

    float readFloat(TypeDescriptor descriptor, int index);

    double readDouble(TypeDescriptor descriptor, int index);

    boolean readBoolean(TypeDescriptor descriptor, int index);

    byte readByte(ValueDescriptor descriptor, int index);

    char readChar(ValueDescriptor descriptor, int index);

    short readShort(ValueDescriptor descriptor, int index);

    Object readObject(TypeDescriptor descriptor, int index, KSerializer serializer, Object previousValue);

    long readLong(TypeDescriptor descriptor, int index);

    Decoder readBytes(ValueDescriptor descriptor, int index);

    <T> T readGenericOrDefault(TypeDescriptor descriptor, int index, DeserializationStrategy<? extends T> strategy, T defaultValue);

    String readString(TypeDescriptor descriptor, int index);
}
