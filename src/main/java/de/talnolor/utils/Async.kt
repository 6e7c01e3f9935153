package de.talnolor.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [block] on the main thread for as long as [owner] lives; it is cancelled when [owner] is destroyed. */
fun async(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
    owner.lifecycleScope.launch(block = block)

/** Hands the value of [deferred] to [callback] on the main thread once it is there, unless [owner] is destroyed first. */
fun <T> awaitDeferred(deferred: kotlinx.coroutines.Deferred<T>, callback: (T) -> Unit, owner: LifecycleOwner): Job =
    owner.lifecycleScope.launch { callback(deferred.await()) }
