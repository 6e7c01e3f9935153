/*
 * Formats a location as "street, city", skipping either part when null; a null location gives an
 * empty string.
 */
package talnolor

private class NamePairFormatter(private val resolver: NameResolver) : Function1<Location2?, String> {
    override fun invoke(location: Location2?): String {
        return listOfNotNull(
            location?.let { resolver.addressOf(it) }?.street,
            location?.let { resolver.addressOf(it) }?.city
        ).joinToString(", ")
    }
}
