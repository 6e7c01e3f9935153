package talnolor

/**
 * @return the title if a usage state is given and its usage has not ended, null otherwise.
 */
public object ValidTitleSelector : (String?, TicketUsageState?) -> String? {
    /**
     * A title is returned only when a state exists and its usage has not ended.
     */
    override fun invoke(title: String?, state: TicketUsageState?): String? {
        return when {
            title == null -> null
            state == null -> null
            isUsageEnded(state) -> null
            else -> title
        }
    }
}
