/*
 * Exposes the receiver's bfAndroidStart property as a mutable property reference, so every read
 * and write goes to that request.
 */
package talnolor

import kotlin.reflect.KMutableProperty0

class BfAndroidStartPropertyReference(receiver: BestPriceSearchRequest) : KMutableProperty0<String?> by receiver::bfAndroidStart
