package talnolor

/** A source that a [NavigationProvider] wraps into a [ViewNavigation.Entry.SourceEntry]. */
interface ViewNavigationSource
