package talnolor;

/**
 * Value type is tied to the key's type.
 */
public interface TypedSetter {
    <T> void set(TypedKey<T> key, T value);
}
