package talnolor;

/**
 * A store of string values by key.
 */
public interface KeyValueStore {
    String getString(String key);

    void putString(String key, String value);
}
