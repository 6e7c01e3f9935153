package talnolor

/** A group's connections as the search last gave them (ConnectionOverviewViewModel.groupData). */
class QueryResult(val result: List<ConnectionOverviewViewModel.GroupEntry>)
