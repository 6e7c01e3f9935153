/*
 * Whatever value arrives, opens a target screen through the owner's navigation.
 */
package talnolor

import androidx.lifecycle.Observer

class NavigationObserver(val owner: SavedConnectionsScreen) : Observer<Any?> {
  override fun onChanged(value: Any?) {
    ScreenTarget.Builder(0).show(ViewNavigationProvider.provideTalnolorViewNavigation(owner), false)
  }
}
