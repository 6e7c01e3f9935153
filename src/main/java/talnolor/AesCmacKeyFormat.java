/*
 * Message with two int fields, version_ as field 1 and keySize_ as field 2, built on
 * GeneratedMessage. One default instance is registered at class load, and builders and parsing
 * start from it. dynamicMethod answers the base class's requests by ordinal.
 */
package talnolor;

public final class AesCmacKeyFormat extends GeneratedMessage<AesCmacKeyFormat, AesCmacKeyFormat.Builder> implements MessageOrBuilder {
    private static final AesCmacKeyFormat DEFAULT_INSTANCE;
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    /**
     * Created lazily in dynamicMethod; volatile, so the double-checked lock publishes a fully
     * built parser to other threads.
     */
    private static volatile MessageParser<AesCmacKeyFormat> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int keySize_;
    private int version_;

    static {
        // Runs at class load, so DEFAULT_INSTANCE is set and registered before newBuilder,
        // parseFrom or dynamicMethod can read it.
        AesCmacKeyFormat aesCmacKeyFormat = new AesCmacKeyFormat();
        DEFAULT_INSTANCE = aesCmacKeyFormat;
        GeneratedMessage.registerDefaultInstance(AesCmacKeyFormat.class, aesCmacKeyFormat);
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    public static AesCmacKeyFormat getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AesCmacKeyFormat parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Delegates to the base parser with DEFAULT_INSTANCE as the template; malformed input
        // surfaces as InvalidProtocolBufferException.
        return GeneratedMessage.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AesCmacKeyFormat.Builder newBuilder() {
        return (AesCmacKeyFormat.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessage.MethodToInvoke methodToInvoke) {
        // Ordinal 0 returns byte 1, 1 returns null, 2 the field layout naming version_ then
        // keySize_, 3 a fresh message, 4 a fresh Builder, 5 the default instance and 6 the shared
        // parser; any other ordinal throws UnsupportedOperationException.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keySize_"});
            case 3:
                return new AesCmacKeyFormat();
            case 4:
                return new AesCmacKeyFormat.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser<AesCmacKeyFormat> messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (AesCmacKeyFormat.class) {
                        // Re-read inside the lock, so two threads that both pass the first null
                        // check still create only one parser.
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static void setKeySize(AesCmacKeyFormat message, int keySize) {
        // Writes straight into the given message; used on DEFAULT_INSTANCE, it would change what
        // every getDefaultInstance caller sees.
        message.keySize_ = keySize;
    }

    public static final class Builder extends GeneratedMessage.BuilderBase<AesCmacKeyFormat, AesCmacKeyFormat.Builder> implements MessageOrBuilder {
        public Builder() {
            super(AesCmacKeyFormat.getDefaultInstance());
        }
    }
}
