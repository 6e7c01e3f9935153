package talnolor

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import de.talnolor.common.R
import de.talnolor.utils.GraphicUtils

/**
 * The module for "HAF.KEY_ICON_PICKER_PROVIDER" (named in strings_favorites.xml): offers the app's
 * location icons (R.array.haf_favorite_icons) in a list dialog.
 */
object LocationIconSelectorFactory : IconSelectorFactory {
    override fun create(context: Context, host: Fragment): IconSelector = LocationIconSelector()
}

class LocationIconSelector : IconSelector {
    private var callback: IconSelector.IconCallback? = null

    override fun setCallback(callback: IconSelector.IconCallback?) {
        this.callback = callback
    }

    override fun selectIcon(context: Context, view: View, icon: IconSelector.IconWrapper?, iconKey: String?, initials: String?) {
        val keys = context.resources.getStringArray(R.array.haf_favorite_icons)
        AlertDialog.Builder(context)
            .setSingleChoiceItems(context.resources.getStringArray(R.array.haf_favorite_icon_names), keys.indexOf(iconKey)) { dialog, which ->
                (view as? ImageView)?.setImageResource(GraphicUtils.getDrawableResByName(context, keys[which]))
                callback?.onIconLoaded(IconSelector.IconWrapper(iconKey = keys[which]))
                dialog.dismiss()
            }
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }
}
