package talnolor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs actions on the main thread: web page scripts call the app on a thread of their own. */
class ActionExecutor private constructor() : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else handler.post(action)
    }

    companion object {
        private val executor by lazy { ActionExecutor() }

        @JvmStatic
        fun getInstance(): ActionExecutor = executor
    }
}
