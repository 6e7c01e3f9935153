/*
 * Holds a builder for the Subscription enum serializer; F, N and U map by position onto
 * Subscription.values().
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

internal val JourneySubscriptionStateEntries: () -> Any = (({
    createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIJourneySubscriptionState",
        Subscription.values(),
        arrayOf("F", "N", "U"),
        arrayOfNulls<Array<Annotation>>(3)
    )
}));
