/*
 * Sets a semantics property, with the value's type bound to the key's type parameter.
 */
package talnolor;

public interface TypedSetter {
    <T> void set(SemanticsPropertyKey<T> key, T value);
}
