package talnolor

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * How the planner's request screen starts: which location input comes next ([getNextLocation]:
 * 100 the start, 200 the target, 300 + n the via n), whether it searches at once and whether
 * offline. Its elements are 0 to 2 of a subclass's serial descriptor (see [writeSelf]).
 */
open class PlannerConfiguration {
    private var next: Int? = null
    private var autoStart = false
    private var offlineSearch = false

    constructor()

    constructor(nextLocation: Int?, autoStartSearch: Boolean = false, offline: Boolean = false) {
        next = nextLocation
        autoStart = autoStartSearch
        offlineSearch = offline
    }

    /** Decoding constructor: an element whose bit (0x1, 0x2, 0x4) is not set in [seen] keeps its default. */
    constructor(seen: Int, nextLocation: Int?, autoStartSearch: Boolean, offline: Boolean) {
        if (seen and 0x1 != 0) next = nextLocation
        if (seen and 0x2 != 0) autoStart = autoStartSearch
        if (seen and 0x4 != 0) offlineSearch = offline
    }

    open fun getNextLocation(): Int? = next

    open fun setNextLocation(d: Int?) {
        next = d
    }

    open fun isAutoStartSearch(): Boolean = autoStart

    open fun setAutoStartSearch(e: Boolean) {
        autoStart = e
    }

    open fun isOffline(): Boolean = offlineSearch

    open fun setOffline(f: Boolean) {
        offlineSearch = f
    }

    companion object {
        /** Writes elements 0 to 2 of [descriptor] where they differ from their defaults or the encoder asks for defaults. */
        @JvmStatic
        fun writeSelf(self: PlannerConfiguration, output: CompositeEncoder, descriptor: SerialDescriptor) {
            if (output.shouldEncodeElementDefault(descriptor, 0) || self.getNextLocation() != null) {
                output.encodeNullableSerializableElement(descriptor, 0, Int.serializer(), self.getNextLocation())
            }
            if (output.shouldEncodeElementDefault(descriptor, 1) || self.isAutoStartSearch()) {
                output.encodeBooleanElement(descriptor, 1, self.isAutoStartSearch())
            }
            if (output.shouldEncodeElementDefault(descriptor, 2) || self.isOffline()) {
                output.encodeBooleanElement(descriptor, 2, self.isOffline())
            }
        }
    }
}
