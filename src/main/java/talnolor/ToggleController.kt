package talnolor

/** Something that can be switched on and off, e.g. a control that follows the position. */
interface ToggleController {
    fun setActive(active: Boolean)
}
