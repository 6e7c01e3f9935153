/*
 * Builds a window-level Recomposer bound to the root view's lifecycle. The coroutine context
 * starts from the current thread's Android UI dispatcher. Its frame clock is wrapped in a pausable
 * clock that starts paused, and a motion duration scale is added, created here only if the context
 * lacks one. The recomposer, its scope, the clock and any created scale then go to a lifecycle
 * observer, and the root view also gets an attach-state listener.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.view.View
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.PausableMonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.`WindowRecomposer_androidKt$createLifecycleAwareWindowRecomposer$2`
import androidx.lifecycle.findViewTreeLifecycleOwner
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.platform.MotionDurationScaleImpl

interface WindowRecomposerFactory {
    fun createRecomposer(rootView: View): Recomposer

    companion object {
        object LifecycleWindowRecomposerFactory : WindowRecomposerFactory {
            override fun createRecomposer(rootView: View): Recomposer {
                val coroutineContext = EmptyCoroutineContext
                val baseContext = AndroidUiDispatcher.CurrentThread + coroutineContext

                // The frame clock stays paused until the lifecycle observer resumes it.
                val pausableClock = baseContext[MonotonicFrameClock]?.let {
                    PausableMonotonicFrameClock(it).apply { pause() }
                }

                val durationScaleConsumer = Ref.ObjectRef<MotionDurationScaleImpl>()
                // The ref is filled only when this method creates the scale, so a scale already in
                // the context is never placed in it.
                val motionDurationScale = baseContext[MotionDurationScale]
                    ?: MotionDurationScaleImpl().also { durationScaleConsumer.element = it }

                // With no frame clock in the base context, the empty context is added instead,
                // which leaves the context unchanged.
                val windowCoroutineContext = baseContext + (pausableClock ?: coroutineContext) + motionDurationScale
                val recomposer = Recomposer(windowCoroutineContext)
                recomposer.pauseCompositionFrameClock()
                val windowCoroutineScope = CoroutineScope(windowCoroutineContext)
                // A missing lifecycle owner throws IllegalStateException here, after the clock and
                // recomposer were already built but before any listener or observer is attached.
                val lifecycle = rootView.findViewTreeLifecycleOwner()?.lifecycle
                    ?: error("ViewTreeLifecycleOwner not found from $rootView")

                rootView.addOnAttachStateChangeListener(WindowRecomposerAttachListener(rootView, recomposer))

                lifecycle.addObserver(
                    `WindowRecomposer_androidKt$createLifecycleAwareWindowRecomposer$2`(
                        windowCoroutineScope, pausableClock, recomposer, durationScaleConsumer, rootView
                    )
                )

                return recomposer
            }
        }
    }
}
