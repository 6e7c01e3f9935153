/*
 * Supplies the UserRole serializer, pairing the constants in declaration order with the serial
 * names DR, SE, ST, TR and U, with no per-entry annotations. The internal library helper is
 * reached by suppressing visibility checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer
import kotlinx.serialization.KSerializer

internal object UserRoleSerializerFactory : Function0<KSerializer<UserRole>> {
    override fun invoke(): KSerializer<UserRole> {
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCIUserRole",
            UserRole.values(),
            arrayOf("DR", "SE", "ST", "TR", "U"),
            arrayOf<Array<Annotation>?>(null, null, null, null, null)
        )
    }
}
