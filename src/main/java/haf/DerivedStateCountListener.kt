@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package haf

import androidx.compose.runtime.DerivedState
import androidx.compose.runtime.DerivedStateObserver

/**
 * Observer implementation that keeps the [ComposerImpl.derivedStateDepth] which is increased or decreased when
 * a [DerivedState] value is calculated.
 */
class DerivedStateCountListener(
    val composer: ComposerImpl
) : DerivedStateObserver {

    /**
     * Every start is paired with a done, so the depth returns to its earlier value once a
     * calculation finishes.
     */
    override fun start(derivedState: DerivedState<*>) {
        composer.derivedStateDepth += 1
    }

    override fun done(derivedState: DerivedState<*>) {
        composer.derivedStateDepth -= 1
    }
}
