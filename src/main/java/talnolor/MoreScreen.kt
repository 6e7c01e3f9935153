/*
 * The views are built in code on every onCreateView: a vertical list inside a ScrollView, with a
 * title row for each group that has a title and one row for each item. Sizes are given in dp and
 * multiplied by the display density. A tap on a row goes through open.
 */
package talnolor

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.talnolor.app.menu.MoreScreenBuilderKt.buildMoreScreenItems
import de.talnolor.data.more.MoreScreenItem

/**
 * The more screen: the groups of [buildMoreScreenItems] with their items. An item opens its
 * action's screen on top of this one, or runs the action when it has no screen of its own.
 */
class MoreScreen : BaseScreenFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, so a missing argument or 0 leaves the title
        // unchanged.
        arguments?.getInt("EXTRA_TITLE_RES_ID")?.takeIf { it != 0 }?.let { title = getString(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val density = resources.displayMetrics.density
        // 16 dp in pixels; for example, density 2.0 gives 32 px, and a group title's bottom
        // padding is half of that, 16 px.
        val padding = (16 * density).toInt()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (group in buildMoreScreenItems()) {
            // A title of 0 names no resource, so the group gets no title row.
            if (group.title != 0) {
                list.addView(TextView(context).apply {
                    setText(group.title)
                    setPadding(padding, padding, padding, padding / 2)
                    textSize = 14f
                })
            }
            for (item in group.itemList) {
                list.addView(TextView(context).apply {
                    if (item.title != 0) setText(item.title)
                    gravity = Gravity.CENTER_VERTICAL
                    // A minimum row height of 48 dp, for example 144 px at density 3.0.
                    minHeight = (48 * density).toInt()
                    setPadding(padding, 0, padding, 0)
                    compoundDrawablePadding = padding
                    textSize = 16f
                    if (item.icon != 0) {
                        // The relative start drawable puts the icon on the leading side, in
                        // right-to-left layouts too.
                        setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, item.icon), null, null, null)
                    }
                    setOnClickListener { open(item) }
                })
            }
        }
        return ScrollView(context).apply { addView(list) }
    }

    private fun open(item: MoreScreenItem) {
        // Items without an action do nothing when tapped.
        val action = item.action ?: return
        val activity = requireActivity()
        val screen = action.createScreen(activity)
        if (screen != null) {
            getNavController().show(screen, 0)
        } else {
            action.execute(activity)
        }
    }
}
