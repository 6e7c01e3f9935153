/*
 * Returns a mutable reference to the request's bfAndroidEnd property.
 */
package talnolor

import kotlin.reflect.KMutableProperty0

fun BfAndroidEndPropertyReference(receiver: BestPriceSearchRequest): KMutableProperty0<String?> {
   return receiver::bfAndroidEnd
}
