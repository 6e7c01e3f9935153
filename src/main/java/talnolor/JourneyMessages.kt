/*
 * Adapts a GisRouteSegment to MessageList. Name, text, polyline bounds and distance are read
 * straight from the segment, and -1 is returned when a number is missing. The message list is
 * filled once at construction through HciUtils.addMessages and is afterwards only read by index.
 */
package talnolor

import de.talnolor.data.Message2
import java.util.ArrayList

class JourneyMessages(val info: GisRouteSegment, val route: CommonData) : MessageList {
    val messages = ArrayList<Message2>()
    override fun getName(): String? {
        return info.name
    }

    override fun getDescription(): String? {
        return info.manoeuvreText
    }

    override fun getStartDelay(): Int {
        val test = info.polylineStart
        return test ?: -1
    }

    override fun getEndDelay(): Int {
        val test = info.polylineEnd
        return test ?: -1
    }

    override fun getPlatform(): String? {
        val test = info.iconCode
        // iconCode indexes route.stops, and a negative or out-of-range value yields null; for
        // example, iconCode 3 with three stops returns null.
        if (test != null && test >= 0) {
            val stops = route.stops
            if (stops != null && stops.size > test) {
                return route.stops[test].platform
            }
        }
        return null
    }

    override fun getDistance(): Int {
        val test = info.distance
        return test ?: -1
    }

    override fun getMessage(i: Int): Message2 {
        return messages[i]
    }

    override fun getMessageCount(): Int {
        return messages.size
    }

    init {
        val messages = info.messages
        HciUtils.addMessages(this.messages, messages, route, false, null)
    }
}
