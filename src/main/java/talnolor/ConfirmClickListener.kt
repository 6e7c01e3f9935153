package talnolor

import android.content.DialogInterface
import kotlinx.coroutines.channels.ProducerScope

/**
 * A button of a confirmation dialog: sends whether it [confirms] to the waiting [result].
 */
class ConfirmClickListener(private val result: ProducerScope<Boolean>, private val confirms: Boolean = true) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        result.trySend(confirms)
    }
}
