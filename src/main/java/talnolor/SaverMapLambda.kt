/*
 * Saves the registry's state, returning null instead of an empty map so nothing is stored.
 */
package talnolor

internal object SaverMapLambda : (Predicate, SaveableStateRegistry) -> Any? {
    override fun invoke(saverScope: Predicate, registry: SaveableStateRegistry): Any? {
        val map = registry.performSave()
        return if (map.isEmpty()) null else map
    }
}
