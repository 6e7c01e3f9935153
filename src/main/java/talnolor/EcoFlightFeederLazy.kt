/*
 * Builds a kotlinx.serialization enum serializer for HciEcoFlightFeeder, matching its constants by
 * index to the serial names both, car and train.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object EcoFlightFeederLazy : kotlin.jvm.functions.Function0<Any?> {
    /**
     * A new serializer is created on each call, and no constant carries annotations.
     */
    override fun invoke(): Any? = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIEcoFlightFeeder",
        HciEcoFlightFeeder.values(),
        arrayOf("both", "car", "train"),
        arrayOf<Array<Annotation>?>(null, null, null)
    )
}
