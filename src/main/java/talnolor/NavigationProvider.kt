/*
 * Creates a new source entry for the same navigation source on every call.
 */
package talnolor

class NavigationProvider(private val source: ViewNavigationSource) : () -> Any {
    override fun invoke(): Any = ViewNavigation.Entry.SourceEntry(source)
}
