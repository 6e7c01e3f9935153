/*
 * Keeps the taxi booking state as one ExternalLink in LiveData, and maps the tariff, connection
 * and hasConnection values from it, so setting externalLink refreshes all three.
 * startConnectionSearch runs on viewModelScope. It fills in the request variant and the date from
 * dateTimeData, searches, and turns the first connection's first tariff into the link shown.
 * ConnectionRequestListener is the callback through which request checking reports back. Errors go
 * out as one-off events holding string resource ids.
 */
package de.talnolor.tariff.xbook.ui

import androidx.lifecycle.MutableLiveData
import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.android.R
import de.talnolor.tariff.ExternalLink
import de.talnolor.utils.AppUtils
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.postEvent
import de.talnolor.utils.livedata.setEvent
import de.talnolor.app.MainConfig
import talnolor.TalnolorDateTime
import talnolor.ConnectionRequest
import talnolor.CopyingLiveValue
import talnolor.DispatchRunnable2
import talnolor.DateTimeData
import talnolor.ExternalLinkUtils
import talnolor.HciConnectionDataSource
import talnolor.ViewNavigation
import talnolor.PlannerActionsBase
import talnolor.TariffListFactory
import kotlinx.coroutines.launch

class ExternalLinkTaxiBookingViewModel(application: Application) : AndroidViewModel(application) {

    val externalLink: MutableLiveData<ExternalLink?> = MutableLiveData(ExternalLink())
    val tariff = externalLink.map { it?.tariffDefinition }
    val connection = externalLink.map { it?.connection }
    /**
     * Starts from an empty request; the lambda builds a new ConnectionRequest from the one it is
     * given.
     */
    val conReqParams: CopyingLiveValue<ConnectionRequest> = CopyingLiveValue(ConnectionRequest(null, null, null)) { ConnectionRequest(it) }
    val hasConnection = connection.map { it != null }
    val loadingConnection: MutableLiveData<Boolean?> = MutableLiveData(false)
    private val _errorLoadingConnection: MutableLiveData<Event<Int>?> = MutableLiveData()
    val errorLoadingConnection: LiveData<Event<Int>?> = _errorLoadingConnection

    /**
     * The fragment's DateTimePicker gets this same holder, and startConnectionSearch reads its
     * date.
     */
    val dateTimeData : DateTimeData = DateTimeHolder()

    fun callExternalLink(activity: Activity, screenNavigation: ViewNavigation) {
        externalLink.value?.let {
            ExternalLinkUtils.openLink(activity, it, screenNavigation, null)
        }
    }

    fun startConnectionSearch(requestParams: ConnectionRequest) {
        viewModelScope.launch {
            requestParams.variant = MainConfig.instance.getString("XBOOK_TAXI_BOOKING_REQ_VARIANT")
            requestParams.setDateInternal(dateTimeData.date, false)
            val cds = HciConnectionDataSource(getApplication())

            loadingConnection.value = true
            val connectionData = cds.search(requestParams).getOrNull()
            // A failed search and a result with connectionCount 0 both give null here; only the
            // first connection is ever used.
            val connection =
                connectionData?.takeIf { it.connectionCount > 0 }?.getConnection(0)

            var result : Any? = null
            if (connection != null) {
                // Takes the first tariff of the first tariff group; if any step is missing, result
                // stays null and externalLink keeps its old value.
                TariffListFactory.create(getApplication(), connection.tariff, false, connection)
                    .getTariffGroups().firstOrNull()?.tariffs?.firstOrNull()?.externalLink?.let {
                        it.connection = connection
                        it.requestParams = requestParams
                        result = it
                    }
                result?.let {
                    externalLink.value = it as ExternalLink
                }
                conReqParams.update(requestParams)
                // Once a connection is found, result becomes Unit. So the error below fires only
                // when no connection came back, not when the connection has no external link.
                result = Unit
            }
            if (result == null) {
                setEvent(_errorLoadingConnection, R.string.haf_no_connection)
            }

            loadingConnection.value = false
        }
    }

    inner class ConnectionRequestListener : PlannerActionsBase.ValidationResultCallback {
        override fun onConnectionReady(requestParams: ConnectionRequest, useCurrentTime: Boolean) {
            AppUtils.runOnUiThread(DispatchRunnable2(0, this@ExternalLinkTaxiBookingViewModel, requestParams))
        }

        override fun onConnectionError(requestParams: ConnectionRequest, error: String?) {
            // Unlike onConnectionReady, this does not switch to the UI thread, and it uses
            // postEvent.
            postEvent(_errorLoadingConnection, R.string.haf_error_code_CGI_FAIL)
        }
    }

    private class DateTimeHolder : DateTimeData {
        override var date: TalnolorDateTime? = null
    }
}
