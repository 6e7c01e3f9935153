package talnolor

/** How the navigation shows a screen, as flags that each screen type sets for itself. */
class ScreenOptions(val flags: Int)
