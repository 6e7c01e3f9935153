/*
 * Reads and writes _path on a receiver cast to PathHolder, so any other receiver type fails on get
 * or set.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class PathPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, PathHolder::class.java, "_path", "get_path()Ljava/lang/String;", 0
) {
    override fun get() = (receiver as PathHolder)._path

    override fun set(value: Any?) {
        (receiver as PathHolder)._path = value as String?
    }
}
