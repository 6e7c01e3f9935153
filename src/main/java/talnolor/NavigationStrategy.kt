package talnolor

import de.talnolor.data.ConSection

/**
 * How the navigation follows one section of the connection; the manager picks one per section.
 */
interface NavigationStrategy {
    /** Starts following [section]; false when there is nothing left to follow in it. */
    fun run(section: ConSection, listener: NavigationListener): Boolean

    fun reset()

    val isActive: Boolean
    val isFinished: Boolean
}
