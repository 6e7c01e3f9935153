package talnolor;

/**
 * Holds a message and its serialized bytes. Either side may be filled first; the other is derived
 * from it on demand.
 */
public class LazyValueHolder {

    public volatile Message source;

    public volatile ByteString cachedValue;

    static {
        ExtensionRegistry.getEmptyRegistry();
    }

    /**
     * Only the first non-null value is stored. Later calls return the stored source and ignore
     * their argument. Bytes that are already held are parsed with the value's type and kept.
     */
    public final Message setSource(Message value) {
        // double-check idiom
        if (this.source == null) {
            synchronized (this) {
                if (this.source == null) {
                    try {
                        if (this.cachedValue != null) {
                            this.source = value.getParserForType().parseFrom(this.cachedValue);
                        } else {
                            this.source = value;
                        }
                    } catch (MessageParseException e) {
                        // on a parse failure the given value is kept as well
                        this.source = value;
                        this.cachedValue = ByteString.EMPTY;
                    }
                }
            }
        }
        return this.source;
    }

    /**
     * Serializes the source at most once, under the lock. With no source the result is
     * ByteString.EMPTY.
     */
    public final ByteString getCachedValue() {
        ByteString v = this.cachedValue;
        if (v != null) {
            return v;
        }
        synchronized (this) {
            if (this.cachedValue != null) {
                return this.cachedValue;
            }
            if (this.source == null) {
                this.cachedValue = ByteString.EMPTY;
            } else {
                this.cachedValue = this.source.toByteString();
            }
            return this.cachedValue;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LazyValueHolder)) {
            return false;
        }

        LazyValueHolder thiz = this;
        LazyValueHolder other = (LazyValueHolder) obj;

        // Equality compares the messages when both are set and the bytes when neither is.
        MessageOrBuilder v1 = thiz.source;
        MessageOrBuilder v2 = other.source;
        if (v1 == null && v2 == null) {
            return thiz.getCachedValue().equals(other.getCachedValue());
        }
        if (v1 != null && v2 != null) {
            return v1.equals(v2);
        }
        // Only one side has a source. The other holder's bytes are parsed as that type and kept
        // as its source, so equals can change the argument.
        if (v1 != null) {
            return v1.equals(other.setSource(v1.getDefaultInstanceForType()));
        }
        return thiz.setSource(v2.getDefaultInstanceForType()).equals(v2);
    }

    /**
     * A constant hash keeps equal holders on equal hashes, since equal holders may hold a message
     * on one side and only bytes on the other.
     */
    @Override
    public int hashCode() {
        return 1;
    }
}
