package talnolor

import de.talnolor.app.menu.navigationactions.Push

/**
 * The screen to set up a new alarm. Setting up subscriptions is not in the build; the screen is
 * only reached from the push center's add actions.
 */
class AddAlarmScreen : BaseScreenFragment() {
    class Builder {
        fun navigate(navigation: ViewNavigation) = navigation.show(AddAlarmScreen(), Push, 7)
    }
}
