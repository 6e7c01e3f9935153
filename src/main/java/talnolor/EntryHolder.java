/*
 * Holds one insertion-ordered map, created empty for each instance and exposed as a public field.
 */
package talnolor;

import java.util.LinkedHashMap;

public final class EntryHolder {

    public final LinkedHashMap entries = new LinkedHashMap<>();
}
