package talnolor

import de.talnolor.ui.view.ArrowView

/**
 * The arrow's redraw, posted by a hidden ArrowView's bearing update (DispatchRunnable6's kind 1,
 * whose other kind the build can't have).
 */
class ArrowViewRunnable(val kind: Int, private val view: ArrowView) : Runnable {
    override fun run() = view.updateArrow()
}
