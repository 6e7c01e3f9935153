/*
 * Generic marker that extends TypedKey and adds no members of its own.
 */
package talnolor;

public interface TypedMarker<T>
        extends TypedKey
{
}
