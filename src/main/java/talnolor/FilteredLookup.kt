/*
 * Each call rereads both holders and converts the current value through the current map, using the
 * adapted predicate.
 */
package talnolor

class FilteredLookup(private val map: StateHolder2<PredicateMap<Any, Any>>, private val valueHolder: StateHolder2<Any?>, private val predicate: FilterPredicate) : Function0<Any> {
    override fun invoke(): Any {
        val value = map.value.convert(PredicateAdapter(predicate), valueHolder.value)
        return value
    }

}
