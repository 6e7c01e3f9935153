package talnolor

val TariffReductionCardEntries: () -> Any = {
    createAnnotatedEnumSerializer(
        "de.talnolor.hci.model.HCITariffReductionCard",
        TariffReductionCard.values(),
        arrayOf("ABO_FLEX", "BC25", "BC25F", "BC50", "BC50F", "HALBTAX", "NONE", "SHCARD"),
        arrayOf<Array<Annotation>?>(null, null, null, null, null, null, null, null)
    )
}
