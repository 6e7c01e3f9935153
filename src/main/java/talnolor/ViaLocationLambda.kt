/*
 * Hands a picked location to viaLocationCoroutine in the lifecycle owner's scope, together with
 * the first empty via slot of the current connection request and whether the location may fill it.
 */
package talnolor

import de.talnolor.app.MainConfig
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Location
import kotlinx.coroutines.launch

class ViaLocationLambda(
    private val context: FragmentActivity,
    private val lifecycleHolder: LifecycleOwner,
    private val connectionProvider: ClientKey<ConnectionRequest>,
    private val actions: ConnectionRequestActions
) : Function2<Location, Boolean, Unit> {

    override fun invoke(location: Location, flag: Boolean) {
        val connectionInfo = connectionProvider.get()
        val indexOfNullVia = connectionInfo.vias.indexOfFirst { it == null }
        
        val useStationOnly = MainConfig.instance.getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION") == "STATION"
        // With CONNECTION_OPTIONS_VIAS_TYPE at its default STATION, only type 1 locations pass.
        // For example, vias [A, null] give index 1; with no free slot nothing passes and the index
        // sent is null.
        val shouldPass = indexOfNullVia != -1 && (!useStationOnly || location.type == 1)
        
        lifecycleHolder.lifecycleScope.launch {
            viaLocationCoroutine(context, shouldPass, actions, location, if (indexOfNullVia == -1) null else Integer.valueOf(indexOfNullVia))
        }
    }
}
