package de.talnolor.spf.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.spf.R
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import haf.BookingDetailsViewModel
import talnolor.Location2
import talnolor.OperationResult
import talnolor.OperationSteps
import talnolor.SpfService
import talnolor.TicketUsageState
import talnolor.isUsageFinished

/**
 * The view model of a nextbike's unlock screen: the bike is unlocked through the booking's UNLOCK
 * operation, after which the usage carries the lock code as the vehicle's main text.
 */
class NextbikeBookingDetailsViewModel(application: Application, service: SpfService) :
    BookingDetailsViewModel(application, service) {

    val isLoading: LiveData<Boolean> = loadingFlag
    val isUnlocking: LiveData<Boolean> = processing
    val lockCode: LiveData<String?> = primaryTextLive
    val lockCodeVisible: LiveData<Boolean> = lockCode.map { !it.isNullOrEmpty() }
    val bookingFinished: LiveData<Boolean> = usageStatus.map { isUsageFinished(it) }
    val unlockHint: LiveData<CharSequence?> = usageStatus.map {
        application.getString(if (it == TicketUsageState.IN_USE) R.string.haf_nextbike_lock_code_hint else R.string.haf_nextbike_unlock_hint)
    }
    val unlockButtonText: LiveData<CharSequence?> = MutableLiveData(application.getString(R.string.haf_nextbike_unlock))
    val unlockError = MutableLiveData<Event<String>>()

    /** The booking's order as the unlock screen last received it. */
    var location: Location2? = null

    /** Loads the booking and then its usage. */
    fun loadDetails() = requestDetails()

    override suspend fun getOrderDetails(orderItemId: String?) {
        super.getOrderDetails(orderItemId)
        updateUsage()
    }

    fun unlock() = executeOperation(OperationSteps("UNLOCK", emptyList()))

    override fun onOperationResult(operationResult: OperationResult) {
        if (!operationResult.success) {
            setEvent(unlockError, operationResult.exception?.message ?: operationResult.operation)
        }
    }
}
