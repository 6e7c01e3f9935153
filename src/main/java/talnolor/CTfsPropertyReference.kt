/*
 * Exposes the cTFS field of a PartialSearchRequest receiver as a mutable property reference: get
 * reads the int, and set accepts any Number through toInt.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class CTfsPropertyReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    PartialSearchRequest::class.java,
    "cTFS",
    "getCTFS()I",
    0,
) {
    public override fun get(): Any {
        return (receiver as PartialSearchRequest).cTFS
    }

    public override fun set(obj: Any?) {
        (receiver as PartialSearchRequest).cTFS = (obj as Number).toInt()
    }
}
