/*
 * Wraps a no-argument action as a one-argument callback that runs the action and ignores its
 * Boolean input.
 */
package de.talnolor.map.viewmodel

internal class ReloadTrigger(private val action: Function0<Unit>) : Function1<Boolean?, Unit> {
    override fun invoke(p1: Boolean?) = action()
}
