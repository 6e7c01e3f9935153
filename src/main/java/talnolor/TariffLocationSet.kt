/*
 * Supplies a fresh, empty, insertion-ordered LinkedHashSet on every get.
 */
package talnolor

class TariffLocationSet(
    tariffLocationData: TariffLocation
) : SetFactory, SetProvider {
    override fun get(): MutableSet<Any> {
        return LinkedHashSet()
    }

}
