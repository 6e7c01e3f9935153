/*
 * Returns a bound reference to this journey's _approxDelay property.
 */
package talnolor

fun HciJourney.ApproxDelayProperty() = this::_approxDelay
