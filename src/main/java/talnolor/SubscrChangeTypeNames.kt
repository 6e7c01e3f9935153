/*
 * Builds a kotlinx.serialization enum serializer for HCISubscrChangeType, using an explicit serial
 * name, the enum's values, one serial name per value and an annotation array. The code is a
 * no-argument function object, so a serializer is created only when it is invoked. The file-level
 * suppression lets the code call the library's internal createMarkedEnumSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

/**
 * Each invoke call builds a new serializer. The return type is Any, so callers must cast the
 * result.
 */
object SubscrChangeTypeNames : () -> Any {
    override fun invoke(): Any {
        // Names are paired with values() by position, so the i-th string is the serial name of the
        // i-th constant in declaration order. The list has 50 names, and arrayOfNulls(50) gives
        // each of the 50 entries an empty annotation slot. Adding or reordering constants means
        // changing both arrays to match.
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCISubscrChangeType", HCISubscrChangeType.values(), arrayOf(
                "ALIGHTING_PROHIBITED",
                "ARRIVAL",
                "ARRIVAL_FORMATION_CHANGE",
                "ARRIVAL_PLATFORM_CHANGE",
                "ARRIVAL_TIME_CHANGE",
                "ARRIVAL_WEATHER_CHANGE",
                "ATTRIBUTE_CHANGE",
                "BOARDING_PROHIBITED",
                "CANCELLATION",
                "CHANGE_NOT_POSSIBLE",
                "CHILD_SUBSCRIPTIONS_CHANGE",
                "CONNECTION_BROKEN",
                "DEPARTURE",
                "DEPARTURE_FORMATION_CHANGE",
                "DEPARTURE_PLATFORM_CHANGE",
                "DEPARTURE_TIME_CHANGE",
                "DEPARTURE_WARNING",
                "DEPARTURE_WEATHER_CHANGE",
                "FEED_CHANGE",
                "FETCHER_WAIT_TIME_CHANGE",
                "HIM_MESSAGE",
                "INCOMP",
                "NOTABLE_DELAY",
                "OBSERVATION_END",
                "OBSERVATION_END_WARNING",
                "OBSERVATION_NOT_POSSIBLE",
                "OBSERVATION_TODAY_NOT_POSSIBLE",
                "PLAN_DATA_ARRIVAL_PLATFORM_CHANGE",
                "PLAN_DATA_ARRIVAL_TIME_CHANGE",
                "PLAN_DATA_ATTRIBUTE_CHANGE",
                "PLAN_DATA_CHANGE_NOT_POSSIBLE",
                "PLAN_DATA_DEPARTURE_PLATFORM_CHANGE",
                "PLAN_DATA_DEPARTURE_TIME_CHANGE",
                "PLAN_DATA_MONITORED_DAYS_CHANGE",
                "PLAN_DATA_OBSERVATION_TODAY_NOT_POSSIBLE",
                "PLAN_DATA_PROD_CATEGORY_CHANGE",
                "PLAN_DATA_PROD_NUMBER_CHANGE",
                "PLATFORM_CHANGE",
                "REPLACEMENT_SERVICE",
                "REQUESTED_ATTRIBUTE_CHANGE",
                "ROUTE_CHANGE",
                "SEND_CHANNEL_DETAILS",
                "SEND_CONFIRMATION",
                "SERVICE_DENSITY_CHANGE",
                "SUBSCRIPTION_GROUP_MESSAGE",
                "TIME_RULE",
                "TRIGGER_POINT_MATCH",
                "UNDEFINED",
                "USER_INACTIVE_DELETED",
                "USER_INACTIVE_WARNING_DELETE"
            ), arrayOfNulls(50)
        )
    }
}
