/*
 * Declares a reader for typed values from some serialized form. Primitives and strings are read
 * directly. beginStructure and decodeInline return further decoders for nested types, each
 * described by a TypeDescriptor.
 */
package talnolor;

public interface Decoder {
    int decodeElementIndex(TypeDescriptor typeDescriptor);

    Decoder decodeInline(TypeDescriptor typeDescriptor);

    boolean readBoolean();

    byte readByte();

    char readChar();

    CompositeDecoder beginStructure(TypeDescriptor typeDescriptor);

    double readDouble();

    int readInt();

    long readLong();

    void readNothing();

    boolean readNotNullMark();

    <T> T readSerializable(DeserializerStrategy<? extends T> strategy);

    short readShort();

    String readString();

    float readFloat();
}
