/*
 * Maps a location to the start and end of its resolved entry, resolving it twice, or to two nulls
 * when either the location or the resolution is null.
 */
package talnolor

class JourneyPairLambda(val resolver: NameResolver) : Function1<Location2?, Pair<JourneyStop2?, JourneyStop2?>> {
    override fun invoke(location: Location2?): Pair<JourneyStop2?, JourneyStop2?> {
        return Pair(
            if (location != null) NameResolver.resolve(resolver, location)?.start else null,
            if (location != null) NameResolver.resolve(resolver, location)?.end else null
        )
    }
}
