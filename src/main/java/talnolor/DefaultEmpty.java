/*
 * Single shared instance of EmptyBase that adds no state of its own; use INSTANCE.
 */
package talnolor;

public final class DefaultEmpty extends EmptyBase {
    public static final DefaultEmpty INSTANCE = new DefaultEmpty();
}
