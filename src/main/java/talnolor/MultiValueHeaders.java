/*
 * A contract for a store that maps each name to a list of string values, with lookup, listing,
 * setting and clearing.
 */
package talnolor;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MultiValueHeaders {
    void clear();

    boolean contains(String str);

    Set<Map.Entry<String, List<String>>> entries();

    List<String> getAll(String str);

    boolean hasValues();

    boolean isEmpty();

    Set<String> names();

    void set(String str, Iterable<String> iterable);
}
