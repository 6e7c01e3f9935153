/*
 * Returns a mutable reference bound to the given state's _details flag.
 */
package talnolor

import kotlin.reflect.KMutableProperty0

fun DetailsPropertyReference(receiver: StationBoardState): KMutableProperty0<Boolean> {
    return receiver::_details
}
