package talnolor

import de.talnolor.data.Location

/** The app's locations in the form that HCI requests carry them (the reverse of [LocationConverter]). */
object HciLocationConverter {

    @JvmStatic
    fun toHciLocation(location: Location?): HciLocation? = location.toRequestLocation()
}
