/*
 * Orders segment pairs by ascending index, computed as the difference of the two indices.
 */
package talnolor

import kotlin.jvm.internal.Lambda

object RankComparator : Lambda<Int?>(2), Function2<RouteSegmentPair, RouteSegmentPair, Int?> {
    override fun invoke(p1: RouteSegmentPair, p2: RouteSegmentPair): Int? {
        return p1.index - p2.index
    }
}
