/*
 * Holds a function that builds a new kotlinx.serialization enum serializer for JourneyFilterType
 * on each call; the file-level suppression permits calling the library's internal factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

internal val JourneyFilterTypeEntries: () -> Any = (({
    // Serial names pair with values() by position, so these 37 names must keep the enum's
    // declaration order.
    createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIJourneyFilterType",
        JourneyFilterType.values(),
        arrayOf(
            "ADM", "ATTRF", "ATTRJ", "ATTRL", "BC", "BC_LARGEGROUPS", "BC_SINGLEBIKES",
            "BC_SMALLGROUPS", "CAT", "CAT_FLAG", "COUCH", "CTX_RECON", "CTX_RECON_JNY", "DFLG", "DID", "DIR",
            "DIRECT", "FIDO", "FIDSOURCE", "GISPROD", "GROUP", "INFOTEXTS", "JID", "LID", "LINE", "LINEID", "META",
            "NAME", "NUM", "OP", "PARAM", "PID", "PROD", "ROUTE", "SLEEP", "STATIONS", "UIC"
        ),
        arrayOfNulls<Array<Annotation>>(37)
    )
}));
