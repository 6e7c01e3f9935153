package de.talnolor.utils

import de.talnolor.data.TalnolorDataTypes

/**
 * Line styles of the section types.
 */
object StyleUtils {
    // Individual transport (on foot, by bike, by car) is drawn dotted, public transport solid
    @JvmStatic
    fun getIvLineStyle(type: TalnolorDataTypes.ConSectionType): TalnolorDataTypes.LineStyle = when (type) {
        TalnolorDataTypes.ConSectionType.WALK, TalnolorDataTypes.ConSectionType.TRANSFER,
        TalnolorDataTypes.ConSectionType.BIKE, TalnolorDataTypes.ConSectionType.CAR,
        TalnolorDataTypes.ConSectionType.TAXI, TalnolorDataTypes.ConSectionType.KISSRIDE,
        TalnolorDataTypes.ConSectionType.PARKRIDE -> TalnolorDataTypes.LineStyle.DOTTED
        else -> TalnolorDataTypes.LineStyle.SOLID
    }
}
