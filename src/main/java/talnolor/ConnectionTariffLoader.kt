/*
 * Supplies one connection's tariff data as LiveData, seeded from the tariff the connection already
 * has. If that tariff asks for reloading, update refreshes the connection in the lifecycle scope,
 * stores the returned tariff on it and then runs the base update.
 */
package talnolor

import androidx.lifecycle.MutableLiveData
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Connection
import de.talnolor.tariff.TariffList
import kotlinx.coroutines.launch

class ConnectionTariffLoader(
    private val connection: Connection,
    context: Context, lifecycleOwner: LifecycleHolder
) : BaseTariffLoader(context, lifecycleOwner, connection.tariff) {
    private val tariffData = MutableLiveData(TariffListFactory.create(context, connection.tariff, false, connection))
    override fun getLiveData(): LiveData<TariffList> = tariffData
    override fun update() {
        val tariff = connection.tariff
        if (tariff == null || !tariff.reloadTariffs) {
            super.update()
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            loadingData.value = true
            // The base update runs after the refresh whether or not it succeeded; a failed result
            // leaves the old tariff and flag untouched.
            HciConnectionDataSource(context).refreshConnection(connection, null, null).apply {
                getOrNull()?.let {
                    connection.tariff = it.tariff
                    connection.isTariffDataUpdated = connection.tariff != null
                }
            }.also {
                super.update()
            }
        }
    }
}
