/*
 * Supplies a kotlinx.serialization enum serializer for RevitalizedState, pairing its values in
 * declaration order with four serial names; the suppression permits calling the internal
 * createMarkedEnumSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer
import kotlinx.serialization.KSerializer

internal object RevitalizedStateEntries : () -> KSerializer<RevitalizedState> {
    override fun invoke() = createMarkedEnumSerializer("de.talnolor.hci.model.HCIRevitalizedLocationState", RevitalizedState.values(), arrayOf(
        "BR",
        "FK",
        "UP",
        "VA"), arrayOf<Array<Annotation>?>(
        null,
        null,
        null,
        null
    ))
}
