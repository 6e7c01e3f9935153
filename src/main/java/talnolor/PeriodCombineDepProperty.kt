package talnolor

/**
 * Reads and writes _periodCombineDep on the receiver directly, so it holds no value of its own.
 */
class PeriodCombineDepProperty(private val receiver: BfIosState) {
	var periodCombineDep: Boolean?
		get() = receiver._periodCombineDep
		set(value) {
			receiver._periodCombineDep = value
		}
}
