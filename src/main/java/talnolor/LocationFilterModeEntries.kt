package talnolor

/**
 * Constant names pair by position with the three serialized codes.
 */
internal val LocationFilterModeEntries: () -> Any = (({
    enumEntries(
        "de.talnolor.hci.model.HCILocationFilterMode",
        LocationFilterMode.values(),
        arrayOf("BIT", "EXC", "INC"),
        arrayOfNulls<Array<Annotation>>(3)
    )
}));
