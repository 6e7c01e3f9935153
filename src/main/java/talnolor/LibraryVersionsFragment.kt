/*
 * A fragment that shows the library versions layout and gives its list an adapter built from the
 * fragment's context.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

class LibraryVersionsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_tab_library_versions, container, false)
        val list = view.findViewById<RecyclerView>(R.id.list_versions)
        // Because of the safe call, a layout without list_versions shows with no adapter.
        list?.adapter = LibraryVersionsAdapter(requireContext())
        return view
    }
}
