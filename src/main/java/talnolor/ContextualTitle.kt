package talnolor

/** A screen that sets its own title when it is attached, instead of keeping the menu entry's. */
interface ContextualTitle {
    var titleSet: Boolean
}
