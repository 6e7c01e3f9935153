package talnolor

import de.talnolor.data.request.options.ui.OptionUiGroup

class OptionGroupListener(val owner: OptionsFragment) :
    OptionsAdapter.OnGroupClickListener {
    override fun onGroupClick(group: OptionUiGroup) {
        val fragment = OptionsFragment.newInstance(owner.requestOptions, group)
        val navController = FragmentNavigationUtils.provideNavigation(owner)
        // The new options screen shows only the clicked group and reuses the owner's request
        // options.
        navController.pushScreen(fragment, 7)
    }
}
