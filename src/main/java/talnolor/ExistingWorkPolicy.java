/*
 * Defines four constants whose ordinals are 0 to 3 in declaration order.
 */
package talnolor;

public enum ExistingWorkPolicy {
    REPLACE,
    KEEP,
    APPEND,
    APPEND_OR_REPLACE;

    ExistingWorkPolicy() {
    }
}
