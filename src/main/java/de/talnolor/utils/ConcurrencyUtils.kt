/*
 * Hands each runnable to one shared cached thread pool, which reuses idle threads and adds threads
 * when all are busy.
 */
package de.talnolor.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ConcurrencyUtils {
    private val background: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun runOnBackgroundThread(runnable: Runnable) {
        background.execute(runnable)
    }
}
