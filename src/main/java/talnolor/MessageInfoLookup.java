/*
 * A singleton pj4 that supports exactly the subclasses of rp1. For those it calls rp1.n and asks
 * the result for BUILD_MESSAGE_INFO.
 */
package talnolor;

public final class MessageInfoLookup implements pj4 {
    public static final MessageInfoLookup INSTANCE = new MessageInfoLookup();

    @Override
    public final boolean b(Class<?> messageType) {
        return rp1.class.isAssignableFrom(messageType);
    }

    @Override
    public final oj4 a(Class<?> messageType) {
        // a checks support itself instead of relying on callers to call b first.
        if (!rp1.class.isAssignableFrom(messageType)) {
            throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
        }
        try {
            return (oj4) rp1.n(messageType.asSubclass(rp1.class)).m(rp1.f.BUILD_MESSAGE_INFO);
        } catch (Exception e) {
            throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
        }
    }
}
