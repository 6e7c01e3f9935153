/*
 * Function object that, on each call, builds an enum serializer for EcoPTLoad whose values are
 * written as "avg" and "full", matched in declaration order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object EcoPTLoadDescriptorProvider : () -> Any {
    override fun invoke(): Any = createMarkedEnumSerializer("de.talnolor.hci.model.HCIEcoPTLoad", EcoPTLoad.values(),
            arrayOf("avg", "full"),
            arrayOf<Array<Annotation>?>(null, null)
    )
}
