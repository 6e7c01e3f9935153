package talnolor

/**
 * Constant names pair by position with the three serialized codes.
 */
internal val JourneySubscriptionStateEntries: () -> Any = (({
    enumEntries(
        "de.talnolor.hci.model.HCIJourneySubscriptionState",
        Subscription.values(),
        arrayOf("F", "N", "U"),
        arrayOfNulls<Array<Annotation>>(3)
    )
}));
