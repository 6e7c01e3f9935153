/*
 * Decodes a two-part HCI location-search response with the app's own Json configuration. The test
 * then checks the typed fields, the mapping of a failed service result to error info, and a
 * lossless re-encode. A second test removes the required "ver" field and expects decoding to fail
 * with that field named.
 */
package talnolor

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

// The response of a location search as the HCI server sends it, read and written with the Json
// that the app's content negotiation builds.
class HciResultSerializerTest {
    /**
     * JsonConfigurer is the same builder action the app uses, so these tests exercise the app's
     * own decoding rules.
     */
    private val json = Json(builderAction = JsonConfigurer)

    /**
     * The response has two service results: a successful LocGeoPos with a single station, then a
     * LocGeoPos that failed with err FAIL.
     */
    private val response = """
        {"ver":"1.45","svcResL":[{"meth":"LocGeoPos","res":{"locL":[
          {"lid":"A=1@O=Hauptbahnhof@X=8663785@Y=50107149@","type":"S","name":"Hauptbahnhof","crd":{"x":8663785,"y":50107149}}]}},
          {"meth":"LocGeoPos","err":"FAIL","errTxt":"no match"}],"lang":"de"}
    """.trimIndent()

    @Test
    fun responseReadsIntoTypedResultsAndWritesBackUnchanged() {
        val result = json.decodeFromString(HciResult.serializer(), response)

        // The cast fails the test if the first service result was decoded into some other result
        // type.
        val locations = (result.serviceResults[0].result as LocGeoPosResult).locL
        assertEquals("Hauptbahnhof", locations.single().name)
        assertEquals(LocationType.S, locations.single().type)
        assertEquals(50107149, locations.single().crd?.y)
        assertEquals(ServiceStatus.FAIL, result.serviceResults[1].error)
        // toErrorInfo turns the FAIL status of the second service result into error info whose
        // errorCode is the status text.
        assertEquals("FAIL", HciUtils.toErrorInfo(result, result.serviceResults[1].error)?.errorCode)
        // Comparing JsonElements rather than strings ignores key order and whitespace, but every
        // field, including lang and errTxt, must still come back unchanged.
        assertEquals(json.parseToJsonElement(response), json.encodeToJsonElement(HciResult.serializer(), result))
    }

    @Test
    fun responseWithoutVersionIsRejected() {
        // Removing the key from the parsed object and printing it again gives the same response
        // with only "ver" missing.
        val withoutVersion = JsonObject(json.parseToJsonElement(response).jsonObject - "ver").toString()

        val error = assertThrows(MissingFieldException::class.java) {
            json.decodeFromString(HciResult.serializer(), withoutVersion)
        }
        // missingFields lists each required field that was absent, so "ver" must be among them.
        assertTrue(error.missingFields.contains("ver"))
    }
}
