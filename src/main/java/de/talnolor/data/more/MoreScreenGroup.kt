package de.talnolor.data.more

import androidx.annotation.StringRes

/** A titled group of items on the more screen. */
data class MoreScreenGroup(@StringRes val title: Int, val itemList: List<MoreScreenItem>)
