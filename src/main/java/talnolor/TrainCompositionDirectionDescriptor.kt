/*
 * Creates the serializer for the TrainCompositionDirection enum, whose constants serialize in
 * declaration order as A and D. The suppression permits calling the internal factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

public class TrainCompositionDirectionDescriptor : () -> Any {
    override fun invoke(): Any {
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCITrainCompositionDirection",
            enumValues<TrainCompositionDirection>(),
            arrayOf("A", "D"),
            arrayOf<Array<Annotation>?>(null, null))
    }

    /**
     * There is one shared instance, but every invoke builds a new serializer.
     */
    public companion object {
        public val instance: TrainCompositionDirectionDescriptor = TrainCompositionDirectionDescriptor()
    }
}
