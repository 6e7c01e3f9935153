package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The station board request that the request screen shares: its board side follows the configured tabs. */
@RunWith(RobolectricTestRunner::class)
class DepartureRequestHolderTest {

    @Test
    fun theBoardSideStaysOnAConfiguredTabAndEditsCountOnceSetBack() {
        // The app's start (TalnolorApplication) has set up the settings and the stores.
        val holder = DepartureRequestHolder

        holder.setDeparture(false)
        assertFalse(holder.isDeparture())

        // Without an arrival tab an arrival board cannot be asked for.
        MainConfig.instance.set("STATION_TABLE_TABS", "DEPARTURE")
        try {
            holder.setDeparture(false)
            assertTrue(holder.isDeparture())
        } finally {
            MainConfig.instance.set("STATION_TABLE_TABS", "DEPARTURE,ARRIVAL")
        }

        // The current request is a copy: a change shows only once it is set back.
        val request = holder.currentRequest()
        request.startLocation = Location("Talstadt Marktplatz", 1)
        assertEquals(null, holder.request.startLocation)
        holder.setRequest(request)
        assertEquals("Talstadt Marktplatz", holder.requestData.value!!.startLocation!!.name)
    }
}
