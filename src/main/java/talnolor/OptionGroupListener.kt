/*
 * When a group is tapped, it creates a new options screen for that group, with the current
 * fragment as owner, and shows it through that fragment's navigation controller.
 */
package talnolor

import de.talnolor.data.request.options.ui.OptionUiGroup

class OptionGroupListener(val owner: OptionsFragment<*>) :
    OptionsAdapter.OnGroupClickListener {
    override fun onGroupClick(group: OptionUiGroup) {
        val fragment = OptionsFragment.newInstance(owner, group)
        val navController = owner.getNavController()
        navController.show(fragment, 7)
    }
}
