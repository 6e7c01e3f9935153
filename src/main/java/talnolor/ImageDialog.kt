package talnolor

import android.app.Dialog
import android.content.Context

/**
 * A dialog whose OK button (DismissOnClickListener) answers yes; [onAnswer] learns the answer when
 * the dialog closes, no if it was closed any other way.
 */
open class ImageDialog(context: Context, private val onAnswer: (Boolean) -> Unit) : Dialog(context) {
    private var answer = false

    init {
        setOnDismissListener { onAnswer(answer) }
    }

    fun onResult(positive: Boolean) {
        answer = positive
    }
}
