/*
 * A singleton provider that hands out the background dispatcher as its execution context.
 */
package talnolor;

public final class DefaultDispatcherProvider implements ContextProvider {
    public static final DefaultDispatcherProvider INSTANCE = new DefaultDispatcherProvider();

    @Override
    public final ExecutionContext getContext() {
        // Returns the same shared instance on every call.
        return BackgroundDispatcher.INSTANCE;
    }
}
