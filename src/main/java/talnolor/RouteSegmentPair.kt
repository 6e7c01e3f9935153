package talnolor

/**
 * Two consecutive route segments together with the position of the pair.
 */
class RouteSegmentPair(val first: RouteSegment, val second: RouteSegment, val index: Int)
