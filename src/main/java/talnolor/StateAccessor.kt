package talnolor

/**
 * Reads the holder's current state on each call rather than capturing a snapshot.
 */
class StateAccessor(private val owner: StateHolder) : Function0<Any?> {
  override operator fun invoke(): Any? {
    return owner.state.value
  }
}
