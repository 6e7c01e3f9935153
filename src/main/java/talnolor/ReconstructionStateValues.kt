package talnolor

/**
 * Creates the serializer of [HCIReconstructionState] with the serial names of its entries
 */
object ReconstructionStateValues : () -> Any {
    /**
     * The serial names pair with HCIReconstructionState.values() by position, so both arrays must
     * keep the enum's declaration order.
     */
    override fun invoke(): Any = EnumDescriptors.createAnnotatedEnumSerializer(
        "de.talnolor.hci.model.HCIReconstructionState",
        HCIReconstructionState.values(),
        arrayOf("C", "N", "O", "P", "U"),
        arrayOf<Array<Annotation>?>(null, null, null, null, null)
    )
}
