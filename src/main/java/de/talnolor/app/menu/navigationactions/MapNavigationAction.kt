package de.talnolor.app.menu.navigationactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import de.talnolor.map.screen.MapScreen
import talnolor.BaseScreenFragment

/**
 * Generisches Navigationsobjekt für eine Karte.
 *
 * Es wird die in [MapScreen.ScreenFactory] vorhandene Kartenkonfiguration gestartet.
 *
 * @property mapConfiguration The name of the MapConfiguration in [MapScreen.ScreenFactory]
 */
open class MapNavigationAction(
    tag: String,
    @StringRes title: Int,
    @DrawableRes icon: Int,
    key: String? = null,
    val mapConfiguration: String
) : StackNavigationAction(tag, title, icon, key) {

    /**
     * Opens the configuration named by mapConfiguration; the second argument is passed through
     * unchanged on every call.
     */
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment {
        return MapScreen.ScreenFactory.newInstance(
            mapConfiguration,
            30
        )
    }
}
