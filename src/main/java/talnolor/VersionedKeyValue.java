/*
 * A protobuf-lite style message with an int version as field 1 and a byte-string key value as
 * field 3. The generated-message runtime reaches it through dynamicMethod. That method chooses by
 * the ordinal of the requested MethodToInvoke: a constant byte, null, schema info, a new instance,
 * a builder, the default instance, or a parser created once.
 */
package talnolor;

public final class VersionedKeyValue extends GeneratedMessage<VersionedKeyValue, VersionedKeyValue.Builder> implements MessageOrBuilder {
    /**
     * This shared instance is registered with GeneratedMessage in the static block and is the base
     * for new builders, the parser and parsing.
     */
    private static final VersionedKeyValue DEFAULT_INSTANCE = new VersionedKeyValue();
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    /**
     * Created on first request in dynamicMethod. It is volatile so that the double-checked
     * creation publishes a fully built parser to other threads.
     */
    private static volatile Parser<VersionedKeyValue> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Starts as ByteString.EMPTY, so an unset key value reads as empty rather than null.
     */
    private ByteString keyValue_ = ByteString.EMPTY;
    private int version_;

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<VersionedKeyValue, Builder> implements MessageOrBuilder {
        public Builder() {
            super(VersionedKeyValue.getDefaultInstance());
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessage.MethodToInvoke methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                // Names the backing fields version_ and keyValue_ in this order for the runtime,
                // so renaming either field breaks this schema.
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
            case 3:
                return new VersionedKeyValue();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<VersionedKeyValue> parser = PARSER;
                if (parser == null) {
                    // Reads PARSER again under the class lock, so only one parser is created even
                    // when several threads reach this point together.
                    synchronized (VersionedKeyValue.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessage.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }

    public static VersionedKeyValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.newMutableInstance();
    }

    static {
        // Registration runs when the class loads, so the runtime can find the default instance by
        // class.
        GeneratedMessage.registerDefaultInstance(VersionedKeyValue.class, DEFAULT_INSTANCE);
    }

    public static void clearVersion(VersionedKeyValue versionedKeyValue) {
        // Zero is the default value, so a cleared version reads the same as one never set.
        versionedKeyValue.version_ = 0;
    }

    public static void setKeyValue(VersionedKeyValue versionedKeyValue, ByteString.Literal byteString) {
        // Throws NullPointerException for a null message before any assignment.
        versionedKeyValue.getClass();
        versionedKeyValue.keyValue_ = byteString;
    }

    public static VersionedKeyValue parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // Parses on top of the default instance with the given registry; malformed input surfaces
        // as InvalidProtocolBufferException.
        return GeneratedMessage.parsePartialFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }
}
