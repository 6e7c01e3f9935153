/*
 * Single boolean test that callers can run on demand.
 */
package talnolor;

public interface ConditionCheck {
    boolean check();
}
