package talnolor

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** A lifecycle observer of a [LifecycleHolder] (a screen or a flyout): its start, resume, pause and stop. */
interface LifecycleCallbacks : DefaultLifecycleObserver {
    fun onStart(lifecycleHolder: LifecycleHolder) {}

    fun onResume(lifecycleHolder: LifecycleHolder) {}

    fun onPause(lifecycleHolder: LifecycleHolder) {}

    fun onStop(lifecycleHolder: LifecycleHolder) {}

    override fun onStart(owner: LifecycleOwner) = onStart(owner as LifecycleHolder)

    override fun onResume(owner: LifecycleOwner) = onResume(owner as LifecycleHolder)

    override fun onPause(owner: LifecycleOwner) = onPause(owner as LifecycleHolder)

    override fun onStop(owner: LifecycleOwner) = onStop(owner as LifecycleHolder)
}
