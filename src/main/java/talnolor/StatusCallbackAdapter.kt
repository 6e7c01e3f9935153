/*
 * Adapts a date-time callback into a sheet update of the given views.
 */
package talnolor

import android.view.View
import android.widget.TextView

public class StatusCallbackAdapter(
  private val owner: ShareLocationSheet,
  private val textView: TextView,
  private val view: View,
) : DateTimeCallback {
  override fun onDateTimeSet(dateTime: TalnolorDateTime?, timeOriginal: Boolean) {
    // The timeOriginal flag is not passed on; only the date-time, which may be null, is.
    owner.updateDateTime(dateTime, textView, view)
  }
}
