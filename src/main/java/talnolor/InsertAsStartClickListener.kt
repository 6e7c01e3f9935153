/*
 * Click handler that dismisses the held dialog, if there is one, and then resumes the waiting
 * coroutine with DialogResult.INSERT_AS_START.
 */
package talnolor

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class InsertAsStartClickListener(
    private val dialogHolder: DialogHolder,
    private val continuation: Continuation<DialogResult>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialogHolder.dialog?.dismiss()
        continuation.resume(DialogResult.INSERT_AS_START)
    }
}
