/*
 * Returns element 2 of a four-element list as a JourneyStop; other sizes give null.
 */
package talnolor

object StopBuilderSelector : (List<Any?>) -> JourneyStop? {
    override fun invoke(stops: List<Any?>): JourneyStop? {
        return stops.takeIf { it.size == 4 }?.get(2) as JourneyStop?
    }
}
