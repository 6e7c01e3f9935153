package talnolor

/**
 * Reads and writes periodCombineDep on the receiver directly, so it holds no value of its own.
 */
class PeriodCombineDepProperty(private val receiver: TripSearchRequest) {
	var periodCombineDep: Boolean
		get() = receiver.periodCombineDep
		set(value) {
			receiver.periodCombineDep = value
		}
}
