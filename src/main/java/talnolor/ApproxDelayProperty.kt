package talnolor

/**
 * Returns a property reference, so reads through it see the current value, not a copy.
 */
fun HciTrainCompositionHolder.ApproxDelayProperty() = this::_approxDelay
