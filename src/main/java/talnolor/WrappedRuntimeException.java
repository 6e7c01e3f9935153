package talnolor;

/**
 * Runtime exception wrapping another exception.
 */
public final class WrappedRuntimeException extends RuntimeException {
    /**
     * Lets checked exceptions cross APIs that only allow unchecked ones, keeping the cause.
     */
    public WrappedRuntimeException(Exception e) {
        super(e);
    }
}
