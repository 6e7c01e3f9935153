package de.talnolor.app.menu

/**
 * What a navigation menu asks of the activity that shows it.
 */
interface MenuActionDelegate {
    fun showMenu()

    fun hideMenu()
}
