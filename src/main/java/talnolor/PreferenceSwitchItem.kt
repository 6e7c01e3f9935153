/*
 * A switch item backed by a stored preference. The change callback is wrapped once, at
 * construction, in a CheckedChangeListener, and the state is read through getState. Factory.create
 * binds both to one preference key: the switch is on when that key is enabled, and each change
 * stores "1" or "0" and shows a toast saying that changes need a restart.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import de.talnolor.utils.UiUtils

internal class PreferenceSwitchItem(
    val title: String,
    val getState: () -> Boolean,
    onChange: (Boolean) -> Unit,
) : NodeTree.ObserverRegistry(3) {
    val changeListener: CheckedChangeListener

    init {
        this.changeListener = CheckedChangeListener(0, onChange)
    }

    internal object Factory {
        fun create(context: Context, title: String, prefKey: String): PreferenceSwitchItem {
            return PreferenceSwitchItem(
                title,
                { MainConfig.instance.isEnabled(prefKey) },
                { value: Boolean ->
                    val campaignsHandle: CampaignsHandle = MainConfig.instance.campaignsHandle
                    MainConfig.instance.setPref(prefKey, if (value) "1" else "0")
                    UiUtils.showToast(
                        context,
                        de.talnolor.android.R.string.haf_debug_changes_need_restart,
                        1
                    )
                }
            )
        }
    }
}
