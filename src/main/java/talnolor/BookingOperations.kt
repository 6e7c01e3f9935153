/*
 * Runs a booking operation against the service and waits for it to be accepted. executeFlow goes
 * through the operation's steps in order and shows a confirm dialog for each "confirmCancellation"
 * step. If any step is declined or unrecognised, it stops quietly. Once every step passes, it
 * posts the operation. executeOperation then hands the returned id to checkOperation, which polls
 * the operation's status once a second. Every non-success result along the way becomes a
 * BookingException, so a caller sees either a normal return or that exception.
 */
package talnolor

import android.content.Context

import androidx.appcompat.app.AlertDialog

import de.talnolor.spf.R

import kotlin.coroutines.resume

import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

object BookingOperations {
    /**
     * The message falls back to "operation failed" when none is given; the single-cause
     * constructor passes the cause's message, so a cause without one also ends up with the
     * fallback.
     */
    class BookingException(cause: Throwable? = null, message: String? = null) :
        Exception(message ?: "operation failed", cause) {

        constructor(cause: Throwable) : this(cause, cause.message)
    }

    /**
     * Returns normally only on ACCEPTED; polling goes on for as long as the status stays NEW.
     */
    suspend fun checkOperation(service: SpfService, usageId: String, operationId: String) {
        while (true) {
            when (val result = service.get<OperationStatusDto>("${service.baseUrl}/usage/$usageId/operation/$operationId")) {
                is SpfService.Result.Success -> when (result.payload.status) {
                    OperationStatus.NEW -> {
                        delay(1000)
                        continue
                    }

                    // FAILED carries the server's reason, which becomes the exception message.
                    OperationStatus.FAILED -> throw BookingException(message = result.payload.errorMessage)
                    OperationStatus.ACCEPTED -> break
                    else -> throw BookingException()
                }

                is SpfService.Result.ServerError -> throw BookingException(
                    message = result.errorMessage
                )
                is SpfService.Result.Failure -> throw BookingException(
                    result.cause
                )
                // NotModified has no payload to read a status from, so it is treated as a generic
                // failure.
                SpfService.Result.NotModified -> throw BookingException()
            }
        }
    }

    /**
     * With an empty step list the loop never runs and the operation is posted straight away
     * without prompting.
     */
    suspend fun executeFlow(
        context: Context,
        service: SpfService,
        usageId: String,
        trip: TripHolder?,
        operationSteps: OperationSteps
    ) {
        var confirmed = true
        for (step in operationSteps.steps) {
            // Each step's outcome replaces confirmed; an unknown step name counts as declined.
            confirmed = when (step) {
                "confirmCancellation" -> suspendCancellableCoroutine { cont ->
                    val cancelListener = ConfirmCancelListener(cont)
                    // The coroutine stays suspended until the dialog resolves; both buttons share
                    // one listener that holds the continuation.
                    val builder = AlertDialog.Builder(context).apply {
                        setMessage(
                            context.getString(
                                R.string.haf_spf_flow_cancel_hint,
                                trip?.trip?.info?.name ?: ""
                            )
                        )
                        setPositiveButton(R.string.haf_spf_flow_confirm, cancelListener)
                        setNegativeButton(R.string.haf_spf_flow_cancel, cancelListener)
                        // Dismissing by back press or an outside tap counts as declining.
                        setOnCancelListener {
                            cont.resume(false)
                        }
                    }
                    val dialog = builder.create()
                    // If the calling coroutine is cancelled while the dialog is open, this closes
                    // it so it does not outlive the flow.
                    cont.invokeOnCancellation {
                        dialog.dismiss()
                    }
                    dialog.show()
                }

                else -> false
            }

            if (!confirmed) {
                // The first declined step ends the flow without posting the operation and without
                // throwing.
                return
            }
        }

        val operation = OperationRequestDto(operationSteps.operation)
        executeOperation(service, usageId, operation)
    }

    /**
     * Because success goes on to checkOperation, this returns only after the server reports
     * ACCEPTED.
     */
    suspend fun executeOperation(service: SpfService, usageId: String, operation: OperationRequestDto) {
        when (val result =
            service.post<OperationIdResponseDto>("${service.baseUrl}/usage/$usageId/operation", operation)) {
            is SpfService.Result.Success -> checkOperation(
                service,
                usageId,
                result.payload.operationId
            )

            is SpfService.Result.ServerError -> throw BookingException(message = result.errorMessage)
            is SpfService.Result.Failure -> throw BookingException(result.cause)
            SpfService.Result.NotModified -> throw BookingException()
        }
    }
}
