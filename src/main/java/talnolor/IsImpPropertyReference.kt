/*
 * Exposes the given state's _isImp flag as a bound, writable property reference.
 */
package talnolor

import kotlin.reflect.KMutableProperty0

fun isImpReference(state: ImpState): KMutableProperty0<Boolean> = state::_isImp
