package de.talnolor.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The end of a suspending request, for callers written in Java (e.g. DialogCallback). */
interface JavaResultCallback {
    fun onSuccess(result: Any?)

    fun onFailure(t: Throwable)
}

/** Runs [request] in [scope] and hands its result to [callback]; cancelling the job tells nothing. */
fun <T> CoroutineScope.launchWithCallback(callback: JavaResultCallback, request: suspend () -> Result<T>): Job = launch {
    request().fold({ callback.onSuccess(it) }, { callback.onFailure(it) })
}
