/*
 * Each call builds a new enum serializer that pairs the TariffRequestType constants, in
 * declaration order, with the four serial names, carrying no annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object TariffRequestTypeValuesProvider : Function0<Any> {
    override fun invoke(): Any = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCITariffRequestType",
        TariffRequestType.values(),
        arrayOf("DB-PE", "DB-VERBUND", "FULL", "MIN"),
        arrayOfNulls(4)
    )
}
