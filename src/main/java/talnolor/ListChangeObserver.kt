/*
 * A LiveData observer whose index picks the job. Index 0 puts the new list into an EntryListView's
 * adapter and redraws it; any other index ignores the value and shows a long error toast from the
 * view's resources.
 */
package talnolor

import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import de.talnolor.android.R
import de.talnolor.utils.UiUtils

class ListChangeObserver(
  private val callback: KeyEvent.Callback,
  private val index: Int,
) : Observer<Any?> {
  override fun onChanged(data: Any?) {
    when (index) {
      0 -> {
        val listView = callback as EntryListView
        val list = data as List<*>
        val listAdapter = listView.listAdapter
        listAdapter.items = list
        listAdapter.notifyDataSetChanged()
      }
      else -> {
        val view = callback as View
        UiUtils.showToast(view.context, view.resources.getString(R.string.haf_xbook_error_operation), Toast.LENGTH_LONG)
      }
    }
  }
}
