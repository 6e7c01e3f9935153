/*
 * A property reference that reads and writes _depLoc on its receiver, which must be a
 * LocationHolder. The value passed to set must be a HciLocation or null, or the cast throws.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class DepLocReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    LocationHolder::class.java,
    "_depLoc",
    "get_depLoc()Lde/talnolor/hci/model/HCILocation;",
    0
) {
    override fun get(): Any? {
        return (receiver as LocationHolder)._depLoc
    }

    override fun set(value: Any?) {
        (receiver as LocationHolder)._depLoc = value as HciLocation?
    }
}
