package talnolor;

/**
 * Converts a value into its saveable form within the given storage scope.
 */
public interface ValueConverter<Original, Saveable> {
    Saveable convert(StorageScope storable, Original type);
}
