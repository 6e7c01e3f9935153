/*
 * Exposes a journey's _chRatingRT field as a bound mutable property reference.
 */
package talnolor

import kotlin.reflect.KMutableProperty0

internal fun chRatingProperty(receiver: HciJourney): KMutableProperty0<Int> = receiver::_chRatingRT
