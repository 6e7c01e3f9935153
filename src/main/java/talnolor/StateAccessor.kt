/*
 * A function that returns the Recomposer's current state value on each call.
 */
package talnolor

import androidx.compose.runtime.Recomposer

class StateAccessor(private val owner: Recomposer) : Function0<Any?> {
  override operator fun invoke(): Any? {
    return owner.currentState.value
  }
}
