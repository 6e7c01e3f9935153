/*
 * Builds a kotlinx.serialization enum serializer for ChannelOptionType each time it is invoked,
 * under the HCISubscrChannelOptionType serial name, through that library's internal factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object ChannelOptionTypeLoader : Function0<Any> {
    override fun invoke(): Any {
        // The names and annotation slots pair with values() by position, so the enum's constant
        // order must match these 15 entries.
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCISubscrChannelOptionType",
            ChannelOptionType.values(),
            arrayOf(
                "CUSTOMER_TYPE", "FIRSTNAME", "INCOMP", "LASTNAME", "NO_SOUND",
                "QUERY_LINK_PARAMS", "REFID", "SALUTATION", "SILENT", "TEXT",
                "TITLE", "UNDEF", "URL_OBSERVATION_END", "URL_PLANDATA_CHANGED",
                "URL_REALTIME_EVENT"
            ),
            arrayOf<Array<Annotation>?>(
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null
            )
        )
    }
}
