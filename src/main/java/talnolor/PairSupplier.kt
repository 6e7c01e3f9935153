/*
 * Each call returns a new IntPair made from the two stored ints.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class PairSupplier(val first: Int, val second: Int) : Lambda<IntPair>(0), Function0<IntPair> {
    override fun invoke() = IntPair(first, second)
}
