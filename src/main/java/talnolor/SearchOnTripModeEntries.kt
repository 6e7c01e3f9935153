/*
 * Supplies a kotlinx.serialization enum serializer for SearchOnTripMode, pairing its values in
 * declaration order with three serial names; the suppression permits the internal
 * createMarkedEnumSerializer call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer
import kotlinx.serialization.KSerializer

internal object SearchOnTripModeEntries : () -> KSerializer<SearchOnTripMode> {
    override fun invoke() = createMarkedEnumSerializer("de.talnolor.hci.model.HCISearchOnTripMode", SearchOnTripMode.values(), arrayOf(
        "JC",
        "JI",
        "RC"
    ), arrayOf<Array<Annotation>?>(
        null,
        null,
        null
    ))
}
