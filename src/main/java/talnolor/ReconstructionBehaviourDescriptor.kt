package talnolor

object ReconstructionBehaviourDescriptor : () -> Any {
    override fun invoke(): Any {
        // The names follow the order of the enum values; the three null annotation slots match the
        // three entries.
        return createDescriptor(
            name = "de.talnolor.hci.model.HCIReconstructionBehaviour",
            entries = ReconstructionBehaviour.values(),
            names = arrayOf("AR", "OC", "U"),
            annotations = arrayOfNulls<Array<Annotation>>(3)
        )
    }
}
