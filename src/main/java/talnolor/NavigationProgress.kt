package talnolor

/** How far the navigation has come: the section being travelled and the stops of it passed. */
data class NavigationProgress(val sectionIndex: Int, val stopsPassed: Int, val isActive: Boolean)
