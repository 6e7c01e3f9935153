/*
 * A BaseHolder whose parent constructor always receives null.
 */
package talnolor;

public final class DefaultBaseHolder extends BaseHolder {
    protected DefaultBaseHolder() {
        super(null);
    }
}
