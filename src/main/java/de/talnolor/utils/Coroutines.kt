package de.talnolor.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Runs [block] on the calling thread until it ends; an interrupt of that thread gives a failure
 * instead of an exception.
 */
fun <T> runBlockingCatchingInterruption(block: suspend CoroutineScope.() -> T): Result<T> =
    try {
        Result.success(runBlocking(block = block))
    } catch (e: InterruptedException) {
        Result.failure(e)
    }
