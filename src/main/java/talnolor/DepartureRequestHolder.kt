/*
 * Singleton holder for the station-table request that restores it from storage, keeps its
 * departure or arrival direction consistent with the configured tabs and writes it back under its
 * persistence key. Initialisation runs once: it reads STATIONTABLE_REQUEST_OPTIONS_PERSIST to
 * decide whether the stored request is reused, then forces departure mode before installing the
 * request, and later changes go through modify.
 */
package talnolor

import de.talnolor.app.MainConfig

object DepartureRequestHolder :
    RequestHolder<DepartureRequest>(
        initial = DepartureRequest(),
        reuseBundle = { DepartureRequest(it) },
        persistenceKey = "AbfahrtRequest",
    ),
    DepartureStateHolder,
    RequestStateHolder {
    init {
        val restored = storage.read(key)?.let { Request.deserializeAs(DepartureRequest::class.java, it) }

        val persistEnabled = MainConfig.instance.getString("STATIONTABLE_REQUEST_OPTIONS_PERSIST", "OFF") in listOf("ALL", "WITHOUT_DIRECTION")
        val reused = if (persistEnabled) restored else null
        val request = reused ?: DepartureRequest()

        // With persistence OFF a fresh request is used, but a stored start location and date still
        // carry over into it.
        if (restored != null && request !== restored) {
            request.startLocation = restored.startLocation
            request.setDateInternal(restored.getDate(), false)
        }

        // Direction is always reset to departure on startup, whatever was stored.
        request.setDepart(true)

        if (MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            request.setDateInternal(null, false)
        }

        setRequest(request)
    }

    override fun setDeparture(departure: Boolean) {
        modify { it.setDepart(departure) }
    }

    override fun isDeparture(): Boolean = request.getDepart()

    override fun validate(value: Request) {
        val request = value as DepartureRequest
        if (request.getDepart()) {
            // departure tab missing -> switch to arrivals
            val hasDeparture = MainConfig.instance.getString("STATION_TABLE_TABS")?.contains("DEPARTURE") == true
            // If STATION_TABLE_TABS is unset, both checks fail, so the direction simply flips;
            // with only "ARRIVAL" configured, a departure request becomes an arrival one.
            if (!hasDeparture) request.setDepart(false)
        } else {
            // arrival tab missing -> switch to departures
            val hasArrival = MainConfig.instance.getString("STATION_TABLE_TABS")?.contains("ARRIVAL") == true
            if (!hasArrival) request.setDepart(true)
        }
    }

    override fun getDate(): TalnolorDateTime? {
        val date = (request as DepartureRequest).getDate()
        return if (date != null) TalnolorDateTime(date) else null
    }

    override fun setDate(value: TalnolorDateTime?) {
        modify { it.setDateInternal(value, false) }
    }

    override fun persist(rp: Request) {
        val request = rp as DepartureRequest
        val value = if (MainConfig.instance.getString("STATIONTABLE_REQUEST_OPTIONS_PERSIST", "OFF") == "ALL") {
            request.serialize2(0)
        } else {
            request.serialize2(1024)
        }
        // Throws if serialize2 returns null.
        storage.write(key, value!!)
    }
}
