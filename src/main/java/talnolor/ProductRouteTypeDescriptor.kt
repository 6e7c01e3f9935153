/*
 * Supplies the serial descriptor for the HCIProductRouteType enum. It is built with
 * kotlinx.serialization's internal marked-enum factory, which the suppression makes callable. The
 * sixteen serial names must match values() in order and count, and the null array gives no entry
 * annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

private class ProductRouteTypeDescriptor : Function0<SerialDescriptor?> {
    companion object {
        val INSTANCE = ProductRouteTypeDescriptor()
    }

    override fun invoke(): SerialDescriptor {
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCIProductRouteType",
            HciProductRouteType.values(),
            arrayOf("CB", "CL", "CM", "NA", "NB", "NF", "NH", "NT", "OD", "RA", "RT", "UB", "UC", "UF", "UT", "X"),
            arrayOfNulls(16)
        ).descriptor
    }
}
