/*
 * Maps a location selection to the id of its current entry.
 */
package talnolor

object LocationIdSelector : Function1<LocationSelection, Any?> {

    override fun invoke(it: LocationSelection): Any? {
        return it.current().id
    }
}
