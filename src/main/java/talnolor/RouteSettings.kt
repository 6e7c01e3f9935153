package talnolor

import de.talnolor.data.TalnolorDataTypes

/** What the app draws a line as where its draw style (RouteData) names no type; a journey's ride is solid. */
class RouteSettings(val lineStyle: TalnolorDataTypes.LineStyle) {
    companion object {
        @JvmField
        val JOURNEY = RouteSettings(TalnolorDataTypes.LineStyle.SOLID)
    }
}
