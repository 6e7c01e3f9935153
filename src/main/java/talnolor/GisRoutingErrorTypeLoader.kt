/*
 * Invoking this object returns a kotlinx.serialization enum serializer for GisRoutingErrorType,
 * under the serial name given, with the constant names NO_RESULT and OK and no annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object GisRoutingErrorTypeLoader : () -> Any {
    override fun invoke(): Any = createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCIGisRoutingErrorType",
            GisRoutingErrorType.values(),
            arrayOf(
                    "NO_RESULT",
                    "OK"),
            arrayOfNulls<Array<Annotation>>(2))
}
