/*
 * Checks whether any more-screen item carries the given action. The items are rebuilt on each
 * call, and the check stops at the first match.
 */
package de.talnolor.utils

import de.talnolor.app.menu.MoreScreenBuilderKt.buildMoreScreenItems
import de.talnolor.app.menu.navigationactions.MoreScreenAction

fun isScreenConfiguredInMoreScreen(action: MoreScreenAction): Boolean {
    val moreScreenItemList = buildMoreScreenItems()
        .asSequence()
        .flatMap { it.itemList }

    return moreScreenItemList.any { it.action == action }
}
