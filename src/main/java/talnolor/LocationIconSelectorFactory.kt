package talnolor

import android.content.Context
import androidx.fragment.app.Fragment
import de.talnolor.utils.IconPickerImplementation

/**
 * The module for "HAF.KEY_ICON_PICKER_PROVIDER" (named in strings_favorites.xml): the icon picker's
 * menu (an icon of the app's, initials or a photo).
 */
object LocationIconSelectorFactory : IconSelectorFactory {
    override fun create(context: Context, host: Fragment): IconSelector = IconPickerImplementation(context, host)
}
