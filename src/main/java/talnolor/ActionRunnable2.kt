/*
 * Runs one of two jobs chosen by index. Index 0 casts both values and calls a() on the first; any
 * other index treats them as an ActivityTaskHandler and an Exception and shows the formatted error
 * as a long toast in that handler's activity.
 */
package talnolor

import android.widget.Toast
import de.talnolor.android.ActivityTaskHandler
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.toRequestError
import java.util.Objects

class ActionRunnable2(
  private val index: Int,
  private val data: Any,
  private val data2: Any,
) : Runnable {
  override fun run() {
    // If data and data2 do not have the types the index expects, the casts throw
    // ClassCastException.
    when (index) {
      0 -> {
        val transitionInfo = data as androidx.fragment.app.d.c
        val operation = data2 as androidx.fragment.app.v.b
        transitionInfo.a()
        if (androidx.fragment.app.m.I(2)) {
          Objects.toString(operation)
        }
      }
      else -> {
        val taskHandler = data as ActivityTaskHandler
        val e = data2 as Exception
        val error = e.toRequestError()
        val context = taskHandler.activity
        UiUtils.showToast(
          context,
          ErrorMessageFormatter.formatErrorForOutput(context, error),
          Toast.LENGTH_LONG,
        )
      }
    }
  }
}
