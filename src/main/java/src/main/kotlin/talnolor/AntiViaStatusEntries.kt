/*
 * Builds the kotlinx enum serializer for AntiViaStatus under a fixed HCI serial name when invoked;
 * INSTANCE is one shared zero-argument function object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.createMarkedEnumSerializer

/**
 * Creates the serializer for [AntiViaStatus] under its HCI serial name.
 */
class AntiViaStatusEntries : Lambda<Any>(0), Function0<Any> {
    /**
     * The serial names pair with AntiViaStatus.values() by position, so reordering the enum
     * constants changes which wire name each one gets.
     */
    public final override fun invoke(): Any = createMarkedEnumSerializer("de.talnolor.hci.model.HCIAntiViaStatus", AntiViaStatus.values(), arrayOf<String?>("NCAVM", "NCAVO", "NPAVM", "NPAVO"), arrayOf<Array<Annotation>?>(null, null, null, null))

    companion object {
        @JvmField
        val INSTANCE = AntiViaStatusEntries()
    }
}
