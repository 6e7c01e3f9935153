/*
 * Pairs a data loader with a scope context; both are fixed at construction.
 */
package talnolor;

public final class LoaderHolder<T> {

    public final DataLoader<T> loader;
    public final ScopeContext dispatcher;

    public LoaderHolder(ScopeContext dispatcher, DataLoader loader) {
        this.loader = loader;
        this.dispatcher = dispatcher;
    }
}
