/*
 * Builds a new serializer for EcoFltLoad on each call, encoding its constants in declaration order
 * as avg and full under a fixed serial name, with no per-constant annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createMarkedEnumSerializer

object EcoFltLoadEnumFactory : Function0<KSerializer<EcoFltLoad>> {
	override operator fun invoke(): KSerializer<EcoFltLoad> {
		return createMarkedEnumSerializer("de.talnolor.hci.model.HCIEcoFltLoad",
			EcoFltLoad.values(), arrayOf("avg", "full"), arrayOfNulls(2))
	}
}
