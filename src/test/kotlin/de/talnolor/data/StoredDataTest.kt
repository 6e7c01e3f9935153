package de.talnolor.data

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import talnolor.TalnolorDateTime

// Rules that stored favourites, journey stop times, punctuality figures and tariff data rest on.
class StoredDataTest {
    @Test
    fun storedLocationKeepsItsCoordinate() {
        // GeoPointSerializer writes the surrogate longitude first and reads it by name
        val location = Location("Hauptbahnhof", 1, GeoPoint(52520008, 13404954), stationNumber = 8011160)
        val restored = Location.deserialize(location.serialize())!!
        assertEquals(GeoPoint(52520008, 13404954), restored.geoPoint)
        assertEquals(location.createKey(), restored.createKey())
    }

    @Test
    fun stopTimeRollsIntoTheNextDay() {
        val base = TalnolorDateTime(10, 0)
        val time = base.withHhmm(2530)
        assertEquals(11, time.daysSinceEpochBase)
        assertEquals(130, time.hourMinuteValue)
    }

    @Test
    fun productStatisticsReadShortNamesAndLeaveUnknownCountsOut() {
        val json = Json { ignoreUnknownKeys = true }
        val stats = json.decodeFromString(ProductStatistics.serializer(), """{"jCnt":10,"pOnt":80}""")
        assertEquals(10, stats.totalJourneyCount)
        assertEquals(80, stats.onTimePercentage)
        assertEquals(-1, stats.cancelledJourneyCount)
        assertFalse(json.encodeToString(ProductStatistics.serializer(), stats).contains("cancelledJourneyCount"))
    }

    @Test
    fun storedTariffDataLeavesDefaultsOutAndReadsThemBack() {
        // The hand-written serializer writes only what differs from the defaults; an absent
        // showTariffInfoBoxesInDetails must read back as true, not as the placeholder false
        val json = Json { ignoreUnknownKeys = true }
        val data = TariffData(tariffReconstructionKey = "T1", reloadTariffs = true)
        val text = json.encodeToString(TariffData.serializer(), data)
        assertFalse(text.contains("showTariffInfoBoxesInDetails"))
        assertEquals(data, json.decodeFromString(TariffData.serializer(), text))
        assertFalse(json.decodeFromString(TariffData.serializer(), """{"showTariffInfoBoxesInDetails":false}""").showTariffInfoBoxesInDetails)
    }
}
