/*
 * Builds one selectable row per icon key from two parallel string arrays, the keys and their
 * display names, and marks the row whose key equals the one passed in. On a pick it sends the key
 * back and closes the screen.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.utils.GraphicUtils

/**
 * The app's location icons to choose from; the chosen one's key goes back under the request key of
 * the arguments ("TakeMeThereIconSelectionScreen.icon"), the current one is marked.
 */
class TakeMeThereIconFragment : BaseScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_takemethere_icon_title)
        val view = inflater.inflate(R.layout.haf_screen_takemethere_icon, container, false)
        val list = view.findViewById<LinearLayout>(R.id.list_takemethere_icons)
        // Names are read by the index of keys, so both arrays need the same order and at least as
        // many names as keys.
        val keys = resources.getStringArray(R.array.haf_favorite_icons)
        val names = resources.getStringArray(R.array.haf_favorite_icon_names)
        val current = arguments?.getString("TakeMeThereIconSelectionScreen.icon")
        keys.forEachIndexed { index, key ->
            list.addView(SelectableItemView(view.context).apply {
                setPadding(48, 36, 48, 36)
                // Selecting any row ends the screen at once, so only one pick is taken.
                onItemSelectedListener = SelectableItemView.OnItemSelectedListener { select(it.key) }
                bind(SelectableItemViewModel(key, names[index], GraphicUtils.getDrawableResByName(context, key), key == current))
            })
        }
        return view
    }

    private fun select(key: String) {
        // Without a request key the choice is dropped, but the screen still closes.
        arguments?.getString("TakeMeThereIconSelectionScreen.requestKey")?.let {
            FragmentResultManager.dispatchResult(Bundle().apply { putString("TakeMeThereIconSelectionScreen.icon", key) }, it)
        }
        getNavController().goBack()
    }
}
