/*
 * Handles clicks in one of two modes chosen by type. With type 0 it closes the dialog and resumes
 * the waiting coroutine with INSERT_AS_DESTINATION. Any other type starts an export on the view
 * model.
 */
package talnolor

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class DismissOrExportClickListener(
    val type: Int,
    val target: Any,
    val argument: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val dialogHolder = target as DialogHolder
                val continuation = argument as Continuation<Any?>
                dialogHolder.dialog?.dismiss()
                continuation.resume(DialogResult.INSERT_AS_DESTINATION)
                return
            }
            else -> {
                val owner = target as ConnectionExportViewModel
                val isConnectionExport = argument as Ref.BooleanRef
                val request = ConnectionExportRequest
                // The flag is read when the click happens, so changes made to the ref after the
                // listener was created are seen.
                owner.export(isConnectionExport.element, request::forCalendar, ForCalendarFunction(request))
            }
        }
    }
}
