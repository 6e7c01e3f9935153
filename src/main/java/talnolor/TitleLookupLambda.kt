/*
 * Returns the message of the resolver's entry for a location, or an empty string when the
 * location, entry or message is null.
 */
package talnolor

class TitleLookupLambda(val resolver: NameResolver) : (Location2?) -> String {
    override fun invoke(location: Location2?): String {
        val title = if (location != null) {
            val entry: GefosOfferRequestProperties? = resolver.resolve(location)
            entry?.message
        } else null
        return title ?: ""
    }
}
