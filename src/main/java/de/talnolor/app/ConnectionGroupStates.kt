package de.talnolor.app

/** Which connection groups of the overview the user opened, for the app's run. */
class ConnectionGroupStates private constructor() {
    private val expanded = HashMap<String, Boolean>()

    /** Null while the group was never opened or closed. */
    fun isExpanded(groupId: String): Boolean? = expanded[groupId]

    fun setExpanded(groupId: String, isExpanded: Boolean) {
        expanded[groupId] = isExpanded
    }

    companion object {
        private val instance = ConnectionGroupStates()

        @JvmStatic
        fun getInstance(): ConnectionGroupStates = instance
    }
}
