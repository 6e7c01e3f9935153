/*
 * Supplies a set of string keys through its one method.
 */
package talnolor;

import java.util.Set;

public interface KeySource {
    Set<String> getKeys();
}
