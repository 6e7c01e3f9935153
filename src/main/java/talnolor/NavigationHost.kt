package talnolor

/**
 * An activity whose screens are shown by a [ViewNavigation].
 */
interface NavigationHost {
    val viewNavigation: ViewNavigation
}
