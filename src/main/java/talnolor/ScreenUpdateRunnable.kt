package talnolor

import android.view.View

/**
 * After a failed subscription request: the OnTime screen no longer waits, so its progress bar is
 * hidden. [kind] is the screen's number for this work (0: the wait ended).
 */
class ScreenUpdateRunnable(private val screen: OnTimeScreenFactory, private val kind: Int) : Runnable {
    override fun run() {
        screen.progressBar.visibility = View.GONE
    }
}
