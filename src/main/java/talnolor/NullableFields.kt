/*
 * True when at least one of selection, filter or query is non-null.
 */
package talnolor

fun SearchFields.hasAnyValue(): Boolean {
    return selection != null || filter != null || query != null
}
