/*
 * Reads and writes the String _id of an IdHolder receiver through Kotlin's property-reference
 * interface.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class IdPropertyReference(obj: Any?) : MutablePropertyReference0Impl(obj, IdHolder::class.java, "_id", "get_id()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        return (this.receiver as IdHolder)._id
    }

    /**
     * Setting a non-String value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as IdHolder)._id = (value as String)
    }
}
