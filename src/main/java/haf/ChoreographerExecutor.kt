/*
 * Runs each submitted task as a frame callback posted to the given Choreographer.
 */
package haf

import android.view.Choreographer
import java.util.concurrent.Executor

class ChoreographerExecutor(private val choreographer : Choreographer) : Executor {

    override fun execute(runnable : Runnable) {
        choreographer.postFrameCallback(RunnableFrameCallback(runnable))
    }
}
