/*
 * Holder implementation that only carries a single StartAction.
 */
package talnolor

class StartHolder(
    val start: StartAction,
) : Holder
