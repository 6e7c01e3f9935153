package talnolor

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/** What the rows of a connection's details open, through the details [screen]. */
class ConnectionDetailsNavigator(val screen: ConnectionDetailsScreen) : ConnectionDetailsAdapter.DetailsNavigator
