/*
 * Random source backed by the calling thread's ThreadLocalRandom.
 */
package talnolor

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource: RandomSource() {
    override val random: Random
        get() = ThreadLocalRandom.current()
    override fun randomInLimit(limit: Long): Long {
        return ThreadLocalRandom.current().nextLong(limit)
    }

    override fun randomInLimitIncluded(limit: Long): Long {
        // For limit 5 the bound 6 yields 0..5; at Long.MAX_VALUE, limit + 1 would overflow, so
        // clearing the sign bit yields 0..MAX_VALUE.
        return if (limit < Long.MAX_VALUE) ThreadLocalRandom.current().nextLong(0L, limit + 1) else ThreadLocalRandom.current().nextLong() and Long.MAX_VALUE
    }

}
