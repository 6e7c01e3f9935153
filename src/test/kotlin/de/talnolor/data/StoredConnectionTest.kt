package de.talnolor.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import talnolor.JourneyEncoder

// A connection saved by an older version (flat sections marked by "class", the product as its
// name only) must still open, and is saved in the current layout from then on.
class StoredConnectionTest {
    private val oldConnection = """
        {"depSt":{"location":{"name":"Hauptbahnhof"}},"depDate":"2026-12-14T08:00:00","dur":45,"trCnt":0,
         "cs":[
          {"class":"JourneyConSection","depSt":{"location":{"name":"Hauptbahnhof"},"departureTime":800},
           "arrSt":{"location":{"name":"Rathaus"},"arrivalTime":820},"dur":20,
           "journey":{"name":"S 1","product":"S 1"}},
          {"class":"DefaultConSection","gisType":"WALK","depSt":{"location":{"name":"Rathaus"},"departureTime":820},
           "arrSt":{"location":{"name":"Museum"},"arrivalTime":845},"dur":25}
         ]}
    """

    @Test
    fun oldStoredConnectionReadsWithItsSections() {
        val connection = JourneyEncoder.decodeDataObject(oldConnection)
        assertEquals(45, connection.duration)
        assertEquals(2, connection.sectionCount)
        val ride = connection.getSection(0) as JourneyConSection
        assertEquals("S 1", ride.journey.product.name)
        assertEquals(820, ride.arrival.arrivalTime)
        val walk = connection.getSection(1)
        assertTrue(walk is DefaultConSection && walk.isWalk)
        assertEquals("Hauptbahnhof", connection.departureLocation.name)
        assertEquals("Museum", connection.arrivalLocation.name)

        // Saved again in the current layout, it reads back as the same trip
        val again = JourneyEncoder.decodeDataObject(JourneyEncoder.encodeDataObject(connection)!!)
        assertEquals(connection.checksum, again.checksum)
        assertTrue(again.getSection(0) is JourneyConSection && again.getSection(1) is DefaultConSection)
    }
}
