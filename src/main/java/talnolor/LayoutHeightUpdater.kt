package talnolor

/**
 * Runnable to update a view's LayoutParams.height and invoke the callback, if one is set.
 */
class LayoutHeightUpdater(private val owner: LayoutOwner, private val height: Int) : Runnable {
    override fun run() {
        val view = owner.view
        // This edits the existing LayoutParams in place; the callback, if set, runs after the
        // height is set.
        view.getLayoutParams().height = height
        owner.onLaidOut?.invoke()
    }
}
