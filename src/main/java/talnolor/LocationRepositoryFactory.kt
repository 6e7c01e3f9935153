package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.data.request.location.HciLocationRepository

/** The location search of the app's connection mode: the routing kernel offline, else the HCI server. */
fun createLocationRepository(context: Context): LocationRepository =
    if (MainConfig.instance.connectionMode == MainConfig.ConnectionMode.OFFLINE) KernelLocationRepository(context)
    else HciLocationRepository(context)
