package talnolor

object CombineModeValuesLazy : () -> Any? {
    /**
     * The names and annotation arrays are parallel, one entry per value.
     */
    override fun invoke(): Any? = EnumDescriptors.createEnumDescriptor(
        "de.talnolor.hci.model.HCIHimMatchFilterGroupCombineMode",
        CombineMode.values(),
        arrayOf("INTERSECTION", "UNION"),
        arrayOf<Array<Annotation>?>(null, null)
    )
}
