/*
 * Holds two route sections and an integer index.
 */
package talnolor

class RouteSegmentPair(val first: RouteSection, val second: RouteSection, val index: Int)
