/*
 * Clicking resets the shared list data store, then asks the fragment's adapter, if one is set, to
 * redraw.
 */
package talnolor

import android.view.View

class AdapterRefreshListener(val screen: FilterListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val owner = screen
        ListDataStore.getInstance().reset()
        val adapter = owner.adapter
        adapter?.notifyDataSetChanged()
    }
}
