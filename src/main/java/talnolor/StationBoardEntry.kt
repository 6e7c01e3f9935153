package talnolor

import de.talnolor.data.Journey
import de.talnolor.data.RealtimeInfo

/**
 * One row of a station board: the journey ([destination], with its product and direction), its
 * stop at the station ([origin], with times and platform) and the day the times count from.
 */
class StationBoardEntry(val origin: RealtimeInfo, val destination: Journey, val dateTime: TalnolorDateTime)
