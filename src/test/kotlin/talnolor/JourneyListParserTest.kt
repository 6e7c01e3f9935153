/*
 * Checks JourneyListParser.parseJourneys on JSON answers that are first decoded into an HciResult
 * with the app's JsonConfigurer. The parse helper does both steps. One test reads a running
 * journey with its stops, course and movement; the other gives an answer with an error.
 */
package talnolor

import de.talnolor.data.GeoPoint
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

// A journey match answer with a running journey: the stop it passed last, its course and movement.
class JourneyListParserTest {
    private val json = Json(builderAction = JsonConfigurer)

    private fun parse(text: String) = JourneyListParser.parseJourneys(json.decodeFromString(HciResult.serializer(), text))

    @Test
    fun aRunningJourneyKnowsItsPassedAndNextStopAndItsCourse() {
        // Times are given as hhmmss text and read as hhmm numbers: "110000" gives 1100 and
        // "111400" gives 1114. lPassSt points at stop idx 1, B, so B is the previous stop and C,
        // the one after it, is the next.
        val found = parse("""
            {"ver":"1.45","svcResL":[{"meth":"JourneyMatch","res":{
              "common":{"locL":[{"name":"A"},{"name":"B"},{"name":"C"}],"prodL":[{"name":"RE 7","number":"4711"}],
                "polyL":[{"crdEncYX":"_p~iF~ps|U_ulLnnqC_mqNvxq`@"}]},
              "jnyL":[{"jid":"j","prodX":0,"date":"20261215","dirTxt":"C","lPassSt":{"locX":1,"idx":1},
                "ani":{"polyG":{"polyXL":[0]},"mSecL":[0,60000,120000],"dirGeoL":[3,4,5]},
                "stopL":[{"locX":0,"idx":0,"dTimeS":"110000"},{"locX":1,"idx":1,"aTimeS":"110500","dTimeS":"110600"},{"locX":2,"idx":2,"aTimeS":"111400"}]}]}}]}
        """).single()
        assertEquals("A" to 1100, found.firstStop!!.location.name to found.firstStop!!.departureTime)
        assertEquals("C" to 1114, found.lastStop!!.location.name to found.lastStop!!.arrivalTime)
        assertEquals("B" to 1105, found.previousStop!!.location.name to found.previousStop!!.arrivalTime)
        assertEquals("C", found.nextStop!!.location.name)
        // origin is A, the first stop's location, while dirTxt holds C.
        assertEquals("A", found.journey.origin)
        // These points come from the one polyline in polyL that polyXL indexes.
        assertEquals(listOf(GeoPoint(38500000, -120200000), GeoPoint(40700000, -120950000), GeoPoint(43252000, -126453000)), found.geoPoints)
        // mSecL and dirGeoL come through unchanged as timestamps and directions, three each, one
        // per point.
        assertEquals(listOf(0, 60000, 120000) to listOf(3, 4, 5), found.timestamps to found.directions)
    }

    @Test
    fun aServiceErrorIsThrown() {
        // An answer whose service result carries err and no res throws RequestException instead of
        // giving an empty list, and errTxt becomes the error's message.
        val error = assertThrows(RequestException::class.java) {
            parse("""{"ver":"1.45","svcResL":[{"meth":"JourneyMatch","err":"FAIL","errTxt":"no input"}]}""")
        }
        assertEquals("no input", error.error.message)
    }
}
