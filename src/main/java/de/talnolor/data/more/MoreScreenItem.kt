package de.talnolor.data.more

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.talnolor.app.menu.navigationactions.MoreScreenAction

/**
 * An item of the more screen: it runs [action], or opens the app [appId] when it has no action.
 */
data class MoreScreenItem(
    val action: MoreScreenAction?,
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val icon: Int,
    val appId: String?,
    val badgeCount: Int,
    val highlighted: Boolean,
    val iconSizeDp: Int,
    val url: String?
)
