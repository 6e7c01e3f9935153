/*
 * Exposes a FilterPredicate as a Predicate by delegating matches to its test.
 */
package talnolor

internal class PredicateAdapter(private val predicate: FilterPredicate) : Predicate {
    override fun matches(it: Any): Boolean = predicate.test(it)
}
