package talnolor

/** Something that shows data again when it changed (MapShortcutObserver's first kind). */
fun interface RefreshTarget {
    fun refresh()
}
