/*
 * Adapts a SearchResultData to ResultWrapper so that code written against that interface can read
 * a search result. Each method returns one field of the wrapped result, so a null field comes back
 * as null. Only common() and rawConnections() are declared non-null.
 */
package talnolor

/**
 * Exposes SearchResultData through the ResultWrapper interface by reading its fields straight
 * through, with no copying or filtering.
 */
class SearchResultAdapter(val result: SearchResultData) : ResultWrapper {

    override fun messages(): List<Message3>? {
        return result.messages
    }

    override fun locationRef(): LocationRef? {
        return result.destination
    }

    override fun requestId(): String? {
        return result.headerText
    }

    override fun sessionId(): String? {
        return result.footerText
    }

    override fun groupResult(): ConnectionGroupResult? {
        return result.notice
    }

    override fun resultId(): String? {
        return result.searchText
    }

    override fun common(): CommonData {
        return result.commonData
    }

    override fun context(): String? {
        return result.subtitle
    }

    override fun globalMessages(): List<Message3>? {
        return result.extraMessages
    }

    override fun rawConnections(): List<Connection> {
        return result.connections
    }
}
