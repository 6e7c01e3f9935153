/*
 * Exposes the state's _historical flag as a mutable property reference, delegating every read and
 * write.
 */
package talnolor

import kotlin.reflect.KMutableProperty0

class HistoricalPropertyReference(receiver: StationBoardState) : KMutableProperty0<Boolean> by receiver::_historical
