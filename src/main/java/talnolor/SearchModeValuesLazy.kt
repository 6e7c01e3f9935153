package talnolor

object SearchModeValuesLazy : () -> Any? {
    /**
     * The names and annotation arrays are parallel, one entry per value.
     */
    override fun invoke(): Any? = EnumDescriptors.createEnumDescriptor(
        "de.talnolor.hci.model.HCIHimSearchMode",
        SearchMode.values(),
        arrayOf("MATCH", "NOMATCH", "TFMATCH"),
        arrayOf<Array<Annotation>?>(null, null, null)
    )
}
