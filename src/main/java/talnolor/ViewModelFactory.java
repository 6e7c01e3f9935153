/*
 * Supplies a typed factory for a requested type from a registry.
 */
package talnolor;

public interface ViewModelFactory {
    <T> TypedFactory<T> create(Registry registry, TypeDescriptor<T> type);
}
