package talnolor

/**
 * Exposes SearchResultData through the SearchResultSource interface by reading its fields straight
 * through, with no copying or filtering.
 */
class SearchResultAdapter(val result: SearchResultData) : SearchResultSource {

    override fun getMessages(): List<Msg>? {
        return result.messages
    }

    override fun getDestination(): LocationRef? {
        return result.destination
    }

    override fun getHeaderText(): String? {
        return result.headerText
    }

    override fun getFooterText(): String? {
        return result.footerText
    }

    override fun getNotice(): Notice? {
        return result.notice
    }

    override fun getSearchText(): String? {
        return result.searchText
    }

    override fun getCommonData(): CommonData {
        return result.commonData
    }

    override fun getSubtitle(): String? {
        return result.subtitle
    }

    override fun getExtraMessages(): List<Msg>? {
        return result.extraMessages
    }

    /**
     * Unlike most getters here this one is non-null, so result.connections must always be set.
     */
    override fun getConnections(): List<Connection> {
        return result.connections
    }
}
